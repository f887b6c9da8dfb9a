/*
 * Starts GameMIDlet in MicroEmulator's headless host, as the program is started, then ends the
 * canvas's own 100 ms loop, so that a test drives the canvas tick by tick with its own update,
 * paint, keyPressed and keyReleased.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

abstract class GameHarness {
    static GameCanvas canvas;
    static Image screen;

    static void launch() throws InterruptedException {
        GameCanvas.exitRequested = false;
        GameCanvas.paused = false;
        LicenseCheck.paid = false;
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet"});
        stopLoop();
    }

    // Ends the loop of the canvas just started, the way the menu's quit does, and waits for it.
    static void stopLoop() throws InterruptedException {
        canvas = GameMIDlet.canvas;
        GameCanvas.exitRequested = true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals("GameCanvas")) {
                    t.join();
                }
            }
        }
        screen = Image.createImage(240, 320);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            canvas.update();
            canvas.paint(screen.getGraphics());
        }
    }

    // Presses a key for one tick and lets it go for one.
    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        tick(1);
        canvas.keyReleased(keyCode);
        tick(1);
    }

    static void action(int gameAction) {
        key(canvas.getKeyCode(gameAction));
    }

    // Holds a game action's key for n ticks, then lets it go for one.
    static void hold(int gameAction, int n) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
        tick(n);
        canvas.keyReleased(0);
        tick(1);
    }

    // From the start, through the logo and the slides, to the sound prompt, where 是 opens the menu.
    static void toMenu() {
        for (int i = 0; i < 200 && GameCanvas.state != 0; i++) {
            tick(1);
        }
        key(-6);
    }

    static void newGame() {
        toMenu();
        action(Canvas.FIRE);
    }

    static GameScene game() {
        return canvas.game;
    }

    static Player2 player() {
        return canvas.game.player;
    }
}
