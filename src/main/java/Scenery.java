/*
 * The scrolling view. scroll is the world x of the view's left edge and viewSize its width;
 * scrollTo, which Player2 calls while walking, moves the view just far enough to keep the player
 * inside it with a margin on the side walked to. GameScene draws the background first each frame
 * and locks the view with setLocked.
 */
import javax.microedition.lcdui.Graphics;

public final class Scenery {
    public static int viewSize = 240; // 视野的宽度
    public static int scroll = 0; // 视野左边缘的位置
    public boolean locked = false; // 锁定时视野不动
    private static final int MARGIN = 40;

    public final void scrollTo(int x, boolean facingLeft) {
        if (locked) {
            return;
        }
        if (!facingLeft && x > scroll + viewSize - MARGIN) {
            scroll = x - viewSize + MARGIN;
        }
        if (facingLeft && x < scroll + MARGIN) {
            scroll = x - MARGIN;
        }
        if (scroll < 0) {
            scroll = 0;
        }
    }

    public final void render(Graphics g) {
        g.setColor(0x80c0ff); // 天空
        g.fillRect(0, 0, 240, 200);
        g.setColor(0xc0a060); // 地面
        g.fillRect(0, 200, 240, 120);
        // Marks on the ground every 60 pixels of the world show the scrolling.
        g.setColor(0xa08040);
        for (int x = -(scroll % 60); x < 240; x += 60) {
            g.drawLine(x, 200, x, 320);
        }
    }
}
