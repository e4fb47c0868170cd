/*
 * Covers the start menu, state 51, where gtemp holds the cursor row. Digit keys 49 to 53 ('1' to
 * '5') jump to rows 0 to 4, and the help and key-info pages return to the menu on any key. The
 * sound row's LEFT and RIGHT stop and restart the music and set vsound.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/** Jobs 2, 4, 5 and 6: the start menu's cursor, help, sound and key info. */
public class StartMenuTest {
    @Test
    public void cursorWrapsOverSixRowsAndDigitsJumpToRowsOneToFive() {
        Phone.toStartMenu();
        // From row 0, UP wraps to row 5 and DOWN back to 0, which shows six rows.
        Phone.press(49, Phone.UP);
        assertEquals(5, Phone.get("gtemp"));
        Phone.press(Phone.DOWN);
        assertEquals(0, Phone.get("gtemp"));
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, Phone.get("gtemp"));
        for (int digit = 49; digit <= 53; digit++) {
            Phone.press(digit);
            // Key 49 + n selects row n; for example, 51 ('3') selects row 2.
            assertEquals(digit - 49, Phone.get("gtemp"));
        }
    }

    @Test
    public void helpPageReturnsToTheMenuOnAKey() {
        Phone.toStartMenu();
        Phone.press(51, Phone.SELECT);
        // The help page is state 1600 with substate 0, and a key returns to state 51, substate 0.
        Phone.waitState(1600, 0);
        Phone.press(Phone.SELECT);
        Phone.waitState(51, 0);
    }

    @Test
    public void soundRowStopsAndRestartsTheMusic() {
        Phone.toStartMenu();
        Player music = (Player) Phone.field("player");
        Phone.press(52, Phone.LEFT);
        assertEquals(0, Phone.get("vsound"));
        // LEFT leaves the Player prefetched rather than closed, so RIGHT can start it again.
        assertEquals(Player.PREFETCHED, music.getState());
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get("vsound"));
        assertEquals(Player.STARTED, music.getState());
    }

    @Test
    public void keyInfoPageReturnsToTheMenuOnAKey() {
        Phone.toStartMenu();
        Phone.press(53, Phone.SELECT);
        // The key-info page is state 60.
        Phone.waitState(60);
        Phone.press(Phone.SELECT);
        Phone.waitState(51);
    }
}
