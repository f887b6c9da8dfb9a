/*
 * The play screen: the player, the enemies and the scrolling view of one stage. GameCanvas builds
 * it once, calls init for a new game, each new stage and a restart, and calls update and render
 * each tick of play. Player2 reads the enemies through it, asks canAdvance and isAtEnd whether a
 * wave is beaten, and records the last enemy it hit in hitType and hitHealth for the HUD.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene {
    // Each stage's enemy sprite group; in stage 4 the odd enemies use group 8.
    private static final int[] enemyGroups = {1, 2, 4, 4, 7, 9, 10};
    public Player2 player;
    public Enemy[] enemies = new Enemy[9];
    public Scenery scenery = new Scenery();
    public Random random = new Random();
    public boolean levelComplete; // 本关已完成
    public int hitType = -1; // 最后被击中的敌人的头像（图组11的动画），-1 表示没有
    public int hitHealth; // 最后被击中的敌人的生命值

    public GameScene() {
        GameData.images = new Image[12];
        GameData.computeBounds();
        GameData.buildFrameIndices();
        player = new Player2(this);
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i] = new Enemy(this);
        }
    }

    // 开始一关
    public final void init() {
        GameData.phase = 0;
        GameData.loadImages();
        Scenery.scroll = 0;
        setLocked(false);
        levelComplete = false;
        hitType = -1;
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i].outOfPlay = true;
            enemies[i].health = 0;
            enemies[i].group = GameData.stage == 4 && i % 2 == 1 ? 8 : enemyGroups[GameData.stage];
        }
        player.reset();
        // Stages 2, 3 and 6 have no phase trigger, so their wave is in play from the start; in
        // stage 6 enemy 0 is the final boss.
        if (GameData.stage == 2 || GameData.stage == 3) {
            enemies[0].spawn((short) 200, (short) 240, (short) 0, (short) 150, (short) 275, (short) -35);
            enemies[1].spawn((short) 220, (short) 290, (short) 0, (short) 150, (short) 275, (short) -35);
        }
        if (GameData.stage == 6) {
            enemies[0].spawn((short) 200, (short) 260, (short) 0, (short) 450, (short) 275, (short) -35, (short) 6, (short) 4, (short) 40, (short) 3, (short) 4);
        }
    }

    public final void update() {
        player.update();
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i].update();
        }
        // The final boss beaten: the game is won.
        if (GameData.stage == 6 && canAdvance(player.scrollLimit)) {
            GameMIDlet.canvas.setState((byte) 13);
        }
    }

    public final void render(Graphics g) {
        scenery.render(g);
        g.translate(-Scenery.scroll, 0);
        for (int i = 0; i < enemies.length; ++i) {
            if (!enemies[i].outOfPlay) {
                enemies[i].render(g);
            }
        }
        player.render(g);
        g.translate(Scenery.scroll, 0);
        // HUD: the player's health (of 150) and energy (of 100), and the last enemy hit
        g.setColor(0xff0000);
        g.fillRect(5, 5, player.health * 100 / 150, 6);
        g.setColor(0x0000ff);
        g.fillRect(5, 14, player.energy, 4);
        if (hitType >= 0) {
            SpriteUtil.drawFrame(g, 11, hitType, 0, 140, 30, false);
            g.setColor(0xff0000);
            g.fillRect(155, 5, Math.min(hitHealth, 150) * 80 / 150, 6);
        }
    }

    // 场上没有敌人时才能继续前进；x 是当前场地的右边界
    public final boolean canAdvance(int x) {
        for (int i = 0; i < enemies.length; ++i) {
            if (!enemies[i].outOfPlay) {
                return false;
            }
        }
        return true;
    }

    // 敌人都被打败，而且玩家已经走到 x
    public final boolean isAtEnd(int x) {
        return canAdvance(x) && player.posX >= x;
    }

    public final void setLocked(boolean locked) {
        scenery.locked = locked;
    }
}
