/*
 * Starts GameMIDlet in MicroEmulator's headless host, as the program is started, then ends the
 * canvas's own 100 ms loop, so that a test drives the canvas tick by tick with its own update,
 * paint, keyPressed and keyReleased.
 */
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

abstract class GameHarness {
    static GameCanvas canvas;
    static Image screen;

    static void launch() throws InterruptedException {
        if (GameCanvas.music != null) {
            GameCanvas.music.close(); // the last start's player, as a new start of the phone would
        }
        GameCanvas.exitRequested = false;
        GameCanvas.paused = false;
        LicenseCheck.paid = false;
        Set<Thread> before = running();
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMIDlet"});
        stopLoop(before);
    }

    // Ends the loop of the canvas just started, the way the menu's quit does. On its way out the
    // loop destroys the MIDlet, which stops its display's event thread too; both are waited for,
    // so that from then on only the test paints the canvas.
    static void stopLoop(Set<Thread> before) throws InterruptedException {
        canvas = GameMIDlet.canvas;
        Set<Thread> started = running();
        started.removeAll(before);
        GameCanvas.exitRequested = true;
        for (Thread t : started) {
            boolean ours = t.getName().equals("event-thread");
            for (StackTraceElement e : t.getStackTrace()) {
                ours |= e.getClassName().equals("GameCanvas");
            }
            if (ours) {
                t.join(2000);
            }
        }
        screen = Image.createImage(240, 320);
    }

    static Set<Thread> running() {
        return new HashSet<Thread>(Thread.getAllStackTraces().keySet());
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
