/*
 * The main menu, canvas state 2. onAction moves the highlight with UP and DOWN and returns the
 * highlighted item on FIRE; GameCanvas acts on that index: 0 new game, 1 continue, 2 help,
 * 3 the sound prompt, 4 quit.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TitleScreen {
    private static final String[] items = {"开始游戏", "继续游戏", "游戏帮助", "音效设置", "退出游戏"};
    private int selected = 0; // 当前选中的菜单项

    public final void draw(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < items.length; i++) {
            // The highlighted item is yellow and marked with arrows.
            g.setColor(i == selected ? 0xffff00 : 0xffffff);
            String text = i == selected ? "> " + items[i] + " <" : items[i];
            g.drawString(text, 120, 100 + i * 30, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // 返回选中的菜单项，没有选择时返回-1
    public final int onAction(int gameAction) {
        if (gameAction == Canvas.UP) {
            selected = (selected + items.length - 1) % items.length;
        } else if (gameAction == Canvas.DOWN) {
            selected = (selected + 1) % items.length;
        } else if (gameAction == Canvas.FIRE) {
            return selected;
        }
        return -1;
    }
}
