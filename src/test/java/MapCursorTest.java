/*
 * Starts with the cursor on hero 0's cell (6, 6). RIGHT moves it one column, and the view's
 * centerx follows once the cursor nears the right edge. The panel picks up the unit under the
 * cursor at (6, 4), and UP stops at row 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11: the map cursor, the view scrolling at the edges, the unit panel and its hint. */
public class MapCursorTest {
    @Test
    public void arrowsMoveTheCursorAndTheViewScrollsAtTheEdge() {
        Battle.newBattle();
        assertEquals(6, Phone.cursor().posx);
        assertEquals(0, Phone.get("select"));

        Phone.press(Phone.RIGHT);
        Phone.waitState(300, 50);
        assertEquals(7, Phone.cursor().posx);
        assertEquals(6, Phone.get("centerx"));

        // Two more RIGHT presses move centerx from 6 to 7.
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals("the view scrolls at the right edge", 7, Phone.get("centerx"));
        Phone.waitState(300, 50);

        Phone.press(Phone.UP, Phone.UP);
        Phone.cursorTo(6, 4);
        Phone.waitState(300, 100);
        assertEquals("the panel shows the unit under the cursor", 1, Phone.get("select"));

        // Six presses from row 4 would pass row 0, so the posy of 0 shows the cursor is held at
        // the edge.
        for (int i = 0; i < 6; i++) {
            Phone.press(Phone.UP);
        }
        assertEquals("the cursor stops at the map's edge", 0, Phone.cursor().posy);
    }
}
