/*
 * Checks that after Game.toMenu the canvas is on screen 0, in menu state 6, with six main-menu
 * labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    /** The MIDlet starts on the ad, and the user's keys lead through the intro to the main menu. */
    @Test
    public void startReachesMainMenu() throws Exception {
        MainCanvas canvas = Game.toMenu();
        assertEquals(0, canvas.screen);
        assertEquals(6, ScoreScreen.screenState);
        assertEquals(6, ScoreScreen.labels.length);
    }
}
