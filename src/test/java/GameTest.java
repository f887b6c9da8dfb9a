/*
 * Exercises the whole game through GameHarness, one tick at a time: each test starts the MIDlet
 * afresh, then presses keys and checks GameCanvas.state along with player, enemy, record-store and
 * helper values. The helpers at the top build the shared paths: finishing stage 0, buying the full
 * version, walking a payment prompt unpaid, and placing an enemy. Key code -6 answers 是 and -7
 * answers 否 or 退出, as the unpaid helper shows. GameData, Scenery.scroll and the record store are
 * static or persistent, so a test that changes shared data, such as the scripts, puts it back.
 */
import static org.junit.Assert.*;

import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class GameTest extends GameHarness {
    @Before
    public void start() throws Exception {
        // launch also clears exitRequested, paused and LicenseCheck.paid, so no test starts with
        // the previous test's loop, pause or payment still in effect.
        launch();
    }

    // Plays stage 0 to its end from phase 6 with no enemy left: its scripts, then the walk to the
    // limit.
    static void finishStage0() {
        // Phase 6 skips the earlier waves; in stage 0 this phase opens dialogs (state 7), which
        // FIRE closes, and between dialogs the player walks right.
        GameData.phase = 6;
        // The loop stops at the full-version prompt (11) or the curtain (6), and the cap of 100
        // lets the caller's assertEquals fail instead of looping forever.
        for (int i = 0; i < 100 && GameCanvas.state != 11 && GameCanvas.state != 6; i++) {
            if (GameCanvas.state == 7) {
                action(Canvas.FIRE);
            } else {
                hold(Canvas.RIGHT, 1);
            }
        }
    }

    // Buys the full version at the end of stage 0 and plays the curtain into stage 1.
    static void buyFullVersion() {
        newGame();
        finishStage0();
        assertEquals(11, GameCanvas.state);
        LicenseCheck.paid = true;
        // With paid set, 是 at prompt 11 leads to state 6; the 70 ticks that follow let the curtain
        // play into stage 1.
        key(-6);
        assertEquals(6, GameCanvas.state);
        tick(70);
    }

    // At a payment prompt, unpaid: 是 shows the send-failed screen, whose 重试 returns to the
    // prompt; 否 at the prompt and 退出 at the screen go to the menu.
    static void unpaid(int prompt, int failed) {
        key(-6);
        assertEquals(failed, GameCanvas.state);
        key(-6);
        assertEquals(prompt, GameCanvas.state);
        key(-7);
        assertEquals(2, GameCanvas.state);
        // The send-failed screen is reopened directly so that its 退出 path can be checked as well.
        canvas.setState((byte) failed);
        key(-7);
        assertEquals(2, GameCanvas.state);
    }

    static Enemy spawn(int i, int x, int y) {
        Enemy e = game().enemies[i];
        // State 0 is standing and health is 150, and the range 0 to 1000 keeps the clamp out of
        // the way; the shorter overload supplies damage 4, speed 3, pause 30, ySpeed 2 and
        // pushBack 4.
        e.spawn((short) x, (short) y, (short) 0, (short) 150, (short) 1000, (short) 0);
        return e;
    }

    @Test
    public void soundPromptYesPlaysMusicNoStopsIt() {
        toMenu();
        assertEquals(2, GameCanvas.state);
        assertEquals(Player.STARTED, GameCanvas.music.getState());
        // The highlight starts on item 0 and wraps upward: (0 + 5 - 1) % 5 = 4, then 3, which is
        // 音效设置.
        action(Canvas.UP);
        action(Canvas.UP);
        action(Canvas.FIRE); // 音效设置
        assertEquals(0, GameCanvas.state);
        key(-7);
        assertEquals(2, GameCanvas.state);
        assertEquals(Player.CLOSED, GameCanvas.music.getState());
    }

    @Test(timeout = 10000)
    public void menuNewGameAndQuit() {
        newGame();
        assertEquals(3, GameCanvas.state);
        assertEquals(0, GameData.stage);
        assertNotNull(game());
        key(-7);
        // stopLoop left exitRequested true, so it is cleared here; otherwise the assertion below
        // would pass without the quit item having done anything.
        GameCanvas.exitRequested = false;
        // After 开始游戏 the highlight is still on item 0, so one UP wraps it to item 4, 退出游戏.
        action(Canvas.UP);
        action(Canvas.FIRE); // 退出游戏
        assertTrue(GameCanvas.exitRequested);
        canvas.run(); // the loop ends at once and the MIDlet is destroyed
    }

    @Test
    public void helpAndBack() {
        toMenu();
        action(Canvas.DOWN);
        action(Canvas.DOWN);
        action(Canvas.FIRE);
        assertEquals(5, GameCanvas.state);
        key(-7);
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void pauseContinueKeepsGameNewGameResetsIt() {
        newGame();
        hold(Canvas.RIGHT, 5);
        GameScene before = game();
        int x = player().posX;
        // The player starts at x 25 and walks 7 pixels on each held tick: 5 × 7 = 35.
        assertEquals(25 + 35, x);
        key(-6);
        assertEquals(2, GameCanvas.state);
        action(Canvas.DOWN);
        action(Canvas.FIRE); // 继续游戏
        assertEquals(3, GameCanvas.state);
        assertSame(before, game());
        assertEquals(x, player().posX);
        key(-7);
        // The menu still highlights 继续游戏 (item 1), so a single UP moves back to 开始游戏.
        action(Canvas.UP);
        action(Canvas.FIRE); // 开始游戏
        assertEquals(25, player().posX);
    }

    @Test
    public void walkingFourWaysInsideTheBand() {
        newGame();
        hold(Canvas.RIGHT, 4);
        assertEquals(25 + 28, player().posX);
        assertEquals(0, player().state);
        hold(Canvas.LEFT, 2);
        assertTrue(player().facingLeft);
        assertEquals(25 + 14, player().posX);
        hold(Canvas.UP, 2);
        assertEquals(230, player().posY);
        // Twenty held ticks would cover 140 pixels, so the player stops at 320, the bottom edge;
        // the three UP ticks after it move 3 × 7 = 21.
        hold(Canvas.DOWN, 20);
        assertEquals(320, player().posY);
        hold(Canvas.UP, 3);
        assertEquals(320 - 21, player().posY);
        tick(3);
        assertEquals(320 - 21, player().posY);
        assertEquals(25 + 14, player().posX);
    }

    @Test
    public void attackHitsTheEnemyInFrontNotBehindAndTheFifthHitKnocksDown() {
        newGame();
        hold(Canvas.RIGHT, 10);
        int x = player().posX;
        // The enemy is 30 pixels in front, inside Enemy's reach of 40, and at the same y as the
        // player's walk ended at.
        Enemy front = spawn(1, x + 30, 230);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        tick(1);
        // A single held tick lands one hit, and setState(5) takes HIT_DAMAGE 10 off the health.
        assertEquals(140, front.health);
        assertEquals(0, game().hitType); // group 1
        // hitType 0 is the HUD portrait for stage 0's enemies, and hitHealth stays at 150, the
        // health the enemy had before this hit.
        assertEquals(150, game().hitHealth);
        for (int i = 0; i < 7 && front.state != 6; i++) {
            tick(1);
        }
        assertEquals(6, front.state);
        assertTrue(front.invulnerable);
        // Four hits take the health to 110, and the fifth is the knockdown, which also takes off
        // 10: 150 − 5 × 10 = 100.
        assertEquals(100, front.health);
        canvas.keyReleased(0);
        tick(1);
        Enemy behind = spawn(0, player().posX - 10, 230);
        // The player faces right, so the enemy behind is never hit; the one in front is on the
        // ground and invulnerable, so its health stays at 100.
        hold(Canvas.FIRE, 1);
        assertEquals(150, behind.health);
        assertEquals(100, front.health);
    }

    @Test
    public void specialNeedsEnergyAndHitsEveryEnemyInPlay() {
        newGame();
        // At the start there is not enough energy, so GAME_A does not start the special, which is
        // state 11.
        action(Canvas.GAME_A);
        assertEquals(0, player().state);
        tick(60);
        Enemy a = spawn(0, 120, 230);
        Enemy b = spawn(1, 250, 300);
        int energy = player().energy;
        action(Canvas.GAME_A);
        assertEquals(11, player().state);
        // The special costs 50, and action adds two ticks that each restore 1 energy.
        assertEquals(energy - 50 + 2, player().energy); // two ticks of energy since
        tick(8);
        // The two enemies are far apart in x and y, yet both lose 30, so the special does not
        // depend on reach or depth.
        assertEquals(150 - 30, a.health);
        assertEquals(150 - 30, b.health);
        assertTrue(game().enemies[2].outOfPlay);
        assertEquals(0, game().enemies[2].health);
    }

    @Test
    public void enemiesWalkUpAndHitThePlayer() {
        newGame();
        Enemy e = spawn(0, 120, 260);
        for (int i = 0; i < 60 && player().health == 150; i++) {
            tick(1);
        }
        // The first attack lands for the default damage of 4 (150 − 4), and Enemy's state 3 puts
        // the player into state 7.
        assertEquals(146, player().health);
        assertEquals(7, player().state);
        assertTrue(Math.abs(e.posY - player().posY) < 15);
        tick(10);
        for (int i = 1; i < 4; i++) {
            spawn(i, 60, 230);
        }
        for (int i = 0; i < 10 && player().state != 8; i++) {
            tick(1);
        }
        assertEquals(8, player().state);
    }

    @Test
    public void wavesWaitForTheGateThenSpawnPastTheLimit() {
        newGame();
        spawn(0, 0, 300);
        hold(Canvas.RIGHT, 40);
        // With an enemy still in play, the player is held at x 240 and the phase does not move on,
        // although 40 ticks of walking would reach 305.
        assertEquals(240, player().posX);
        assertEquals(0, GameData.phase);
        key(-7);
        action(Canvas.FIRE); // a new game has no enemy
        hold(Canvas.RIGHT, 45);
        assertEquals(0, GameData.phase);
        assertTrue(game().canAdvance(240));
        hold(Canvas.RIGHT, 1);
        assertEquals(1, GameData.phase);
        // The phase trigger fixes scrollLimit at the player's x and brings on the next wave, enemy
        // 2.
        assertEquals(player().posX, player().scrollLimit);
        Enemy e = game().enemies[2];
        assertFalse(e.outOfPlay);
        assertFalse(game().canAdvance(player().scrollLimit));
        // The wave enemy enters 10 past scrollLimit − 240, and the +3 is the default walking speed
        // of 3.
        assertEquals(player().scrollLimit + 10 - 240 + 3, e.posX);
    }

    @Test
    public void dialogShowsTheScriptLineOnceAndFireGoesOn() {
        newGame();
        GameData.phase = 6;
        tick(1);
        assertEquals(7, GameCanvas.state);
        assertEquals(0, GameData.line);
        assertEquals(1, GameData.speaker);
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        tick(1);
        assertEquals(3, GameCanvas.state);
        assertEquals(0, player().state); // the FIRE that closes the dialog is no punch
        tick(1);
        assertEquals(7, GameCanvas.state);
        assertEquals(1, GameData.line);
        assertEquals(1, player().scriptDone[0]);
    }

    @Test
    public void stageEndShowsTheNextChapterAndSavesIt() throws Exception {
        buyFullVersion();
        assertEquals(1, GameData.stage);
        // toBytes writes the high byte first, so record 2 holds 0,0,0,1 for stage 1, and group 2
        // is enemyGroups[1].
        assertArrayEquals(GameMIDlet.toBytes(1), GameMIDlet.recordStore.getRecord(2));
        assertEquals(2, game().enemies[0].group);
    }

    @Test
    public void fullVersionPromptUnpaidRetriesOrLeaves() {
        newGame();
        finishStage0();
        assertEquals(11, GameCanvas.state);
        unpaid(11, 17);
        assertEquals(0, GameMIDlet.fullVersion);
    }

    @Test
    public void fullVersionPromptPaidSavesItAndGoesOn() throws Exception {
        buyFullVersion();
        assertEquals(1, GameMIDlet.fullVersion);
        assertArrayEquals(GameMIDlet.toBytes(1), GameMIDlet.recordStore.getRecord(1));
    }

    @Test
    public void newLifeAtZeroHealth() {
        newGame();
        hold(Canvas.RIGHT, 3);
        player().health = 0;
        tick(1);
        assertEquals(15, GameCanvas.state);
        unpaid(15, 16);
        action(Canvas.DOWN);
        action(Canvas.FIRE); // 继续游戏 restarts the stage
        assertEquals(150, player().health);
        player().health = 0;
        tick(1);
        GameScene before = game();
        LicenseCheck.paid = true;
        key(-6);
        assertEquals(3, GameCanvas.state);
        assertSame(before, game());
        assertEquals(150, player().health);
    }

    @Test
    public void recordsAreReadBackAtTheNextStart() throws Exception {
        buyFullVersion();
        // The in-memory values are cleared, so the assertions below can pass only if startApp
        // reads them back from records 1 and 2.
        GameMIDlet.fullVersion = 0;
        GameData.stage = 0;
        Set<Thread> before = running();
        // A new GameMIDlet instance differs from GameMIDlet.instance, so startApp goes through its
        // whole setup again, and stopLoop then ends the loop it starts.
        new GameMIDlet().startApp();
        stopLoop(before);
        assertEquals(1, GameMIDlet.fullVersion);
        assertEquals(1, GameData.stage);
        toMenu();
        action(Canvas.DOWN);
        action(Canvas.FIRE); // 继续游戏 with no game running
        assertEquals(1, GameData.stage);
        assertEquals(2, game().enemies[0].group);
    }

    @Test
    public void beatingTheFinalBossWinsTheGame() {
        buyFullVersion();
        for (int i = 0; i < 20 && GameCanvas.state == 7; i++) {
            action(Canvas.FIRE); // stage 1's opening dialog
        }
        // Putting the canvas back in state 3 with stage 6 brings up stage 6's scene, in which
        // enemy 0 is the boss with group 10.
        GameData.stage = 6;
        canvas.setState((byte) 3);
        Enemy boss = game().enemies[0];
        assertFalse(boss.outOfPlay);
        assertEquals(10, boss.group);
        for (int i = 0; i < 60 && boss.posX - player().posX > 40; i++) {
            tick(1);
        }
        // With health 10, a single hit of 10 brings the boss to 0, so once its hit animation ends
        // the boss is out of play.
        boss.health = 10;
        hold(Canvas.FIRE, 1);
        tick(2);
        assertTrue(boss.outOfPlay);
        // GameScene.update finds stage 6 with no enemy left and sets canvas state 13; after 41
        // more ticks the game is back at the menu.
        assertEquals(13, GameCanvas.state);
        tick(41);
        assertEquals(2, GameCanvas.state);
    }

    @Test
    public void everyScreenPaints() {
        newGame();
        byte[] states = {0, 1, 2, 3, 4, 5, 6, 7, 11, 13, 15, 16, 17};
        for (int i = 0; i < states.length; i++) {
            canvas.setState(states[i]);
            canvas.paint(screen.getGraphics());
        }
    }

    @Test
    public void everyStageDrawsAfterAFreshStart() {
        for (int stage = 0; stage <= 6; stage++) {
            GameData.stage = stage; // as read back from record 2
            GameScene scene = new GameScene();
            scene.init();
            for (int i = 0; i < scene.enemies.length; i++) {
                scene.enemies[i].spawn((short) 100, (short) 250, (short) 0, (short) 150, (short) 240, (short) 0);
            }
            // Setting hitType makes render also draw the HUD portrait and the enemy health bar,
            // and in stage 4 the odd enemies draw with group 8.
            scene.hitType = 6;
            scene.render(screen.getGraphics());
        }
    }

    @Test
    public void scriptParsing() {
        newGame();
        String[] specs = GameData.scripts[0];
        try {
            // From the assertions, the number after @ becomes GameData.line and the number after p
            // becomes GameData.speaker.
            GameData.scripts[0] = new String[] {"(1-0)@7p2", "s(0-1)@12p4", "(0-0)@3p3"};
            Player2 p = player();
            assertTrue(p.runScripts()); // phase 0, no enemy in play: the one-shot mode-1 line
            assertEquals(12, GameData.line);
            assertEquals(4, GameData.speaker);
            assertTrue(p.runScripts()); // not twice: the repeating mode-0 line
            assertEquals(3, GameData.line);
            assertEquals(3, GameData.speaker);
            // Clearing line lets the repeating line fire again; the one-shot line does not come
            // back until scriptDone[1] is reset.
            GameData.line = -1;
            assertTrue(p.runScripts());
            assertEquals(3, GameData.line);
            p.scriptDone[1] = 0;
            spawn(0, 200, 230);
            GameData.line = -1;
            assertTrue(p.runScripts()); // mode 1 waits while an enemy is in play
            assertEquals(3, GameData.line);
            GameData.phase = 1;
            assertTrue(p.runScripts());
            assertEquals(7, GameData.line);
            assertEquals(2, GameData.speaker);
            GameData.phase = 2;
            assertFalse(p.runScripts());
        } finally {
            // scripts is static and shared, so the real stage 0 scripts are restored even when an
            // assertion fails.
            GameData.scripts[0] = specs;
        }
    }

    @Test
    public void boundsMirrorThePlayerAndLeaveEmptyFrames() {
        newGame();
        short[] b = box(GameData.hitBoxes[0][3], 0); // shadow 23 at 0, fist 7 at 18
        int w23 = SpriteUtil.spriteData[23][3], w7 = SpriteUtil.spriteData[7][3];
        assertEquals(Math.min(-w23 / 2, -18 - w7 / 2), b[0]);
        assertEquals(Math.max(w23 / 2, -18 + w7 / 2), b[4]);
        assertEquals(b[4] - b[0], b[2]);
        short[] e = box(GameData.hitBoxes[1][3], 0); // shadow 37 at 0, body 27 at 14, not mirrored
        assertEquals(14 + SpriteUtil.spriteData[27][3] / 2, e[4]);
        assertEquals(-3 - SpriteUtil.spriteData[27][4], e[1]);
        // In a box, index 0 is the left edge, 2 the width, 3 the height and 4 the right edge; a
        // frame with nothing drawn gets a negative width and height, and overlaps never matches
        // those.
        assertArrayEquals(new short[] {100, 100, -200, -200, -100}, box(GameData.hitBoxes[0][7], 1));
    }

    // The five values of a frame's box.
    static short[] box(short[] boxes, int frame) {
        short[] b = new short[5];
        System.arraycopy(boxes, frame * 5, b, 0, 5);
        return b;
    }

    @Test
    public void overlapsAtTheEdges() {
        // The arguments are two boxes, each given as x, y, width and height; boxes whose edges
        // only touch, as at x 10, do not overlap.
        assertFalse(SpriteUtil.overlaps(0, 0, 10, 10, 10, 0, 10, 10));
        assertTrue(SpriteUtil.overlaps(0, 0, 10, 10, 9, 9, 10, 10));
        assertFalse(SpriteUtil.overlaps(0, 0, 10, 10, 0, 10, 10, 10));
        assertTrue(SpriteUtil.overlaps(0, 0, 30, 30, 10, 10, 5, 5));
        assertFalse(SpriteUtil.overlaps(0, 0, 10, -200, 0, 0, 10, 10));
    }

    @Test
    public void viewFollowsWithAMarginStopsAtZeroAndWhenLocked() {
        Scenery s = new Scenery();
        Scenery.scroll = 0;
        s.scrollTo(150, false);
        assertEquals(0, Scenery.scroll);
        s.scrollTo(260, false);
        // With viewSize 240 and a margin of 40, x 260 is beyond 0 + 200, so scroll becomes 260 −
        // 240 + 40 = 60.
        assertEquals(60, Scenery.scroll);
        s.scrollTo(250, true);
        assertEquals(60, Scenery.scroll);
        s.scrollTo(80, true);
        // x 250 is not below 60 + 40, so the view stays put; x 80 is below 100, so scroll becomes
        // 80 − 40 = 40, and x 10 would give −30, which is raised to 0.
        assertEquals(40, Scenery.scroll);
        s.scrollTo(10, true);
        assertEquals(0, Scenery.scroll);
        s.locked = true;
        s.scrollTo(400, false);
        assertEquals(0, Scenery.scroll);
    }
}
