/*
 * Opens the in-game menu (state 1700) with the left soft key and continues play. Row 2's LEFT and
 * RIGHT stop and restart the music. Digit 51 ('3') restarts to chapter 1's title, and digit 52
 * ('4') leaves for the start menu, state 51.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 21: the in-game menu from a hero's cell: continue, sound, restart, start menu. */
public class GameMenuTest {
    @Test
    public void menuRowsContinueSoundRestartAndStartMenu() {
        Battle.newBattle();
        Player music = (Player) Phone.field("player");

        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1700);
        Phone.press(Phone.SELECT);
        Phone.waitState(300, 100);

        Phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.LEFT);
        assertEquals(Player.PREFETCHED, music.getState());
        Phone.press(Phone.RIGHT);
        assertEquals(Player.STARTED, music.getState());

        Phone.press(51, Phone.SELECT);
        Phone.waitState(1600, 300);
        Battle.start();

        Phone.press(Phone.SOFT_LEFT, 52, Phone.SELECT);
        Phone.waitState(51);
    }
}
