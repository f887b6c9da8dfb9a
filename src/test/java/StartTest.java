import static org.junit.Assert.*;

import org.junit.Test;

// The intro plays once for the life of the canvas, so it is tested in a JVM of its own.
public class StartTest extends GameHarness {
    @Test
    public void logoThenThreeSlidesThenSoundPrompt() throws Exception {
        launch();
        assertEquals(-1, GameCanvas.state);
        int ticks = 0;
        while (GameCanvas.state == -1) {
            canvas.update();
            ticks++;
        }
        assertTrue(ticks <= 31);
        assertEquals(1, GameCanvas.state);
        for (int slide = 0; slide < 3; slide++) {
            for (int i = 0; i < 21; i++) {
                canvas.paint(screen.getGraphics());
                assertEquals(1, GameCanvas.state);
                if (i < 20) {
                    assertNotNull(canvas.slideImages[slide]);
                }
            }
        }
        canvas.paint(screen.getGraphics());
        assertEquals(0, GameCanvas.state);
    }
}
