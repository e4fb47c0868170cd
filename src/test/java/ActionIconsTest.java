/*
 * Drives hero 0 through a move, flips the action icons with the arrow keys, undoes with the right
 * soft key, then ends an action by waiting. After each step it checks the icon index, the hero's
 * position and map occupancy.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 13: the action icons after a move, undo, and wait. */
public class ActionIconsTest {
    @Test
    public void iconsFollowTheArrowsRightSoftKeyUndoesAndWaitEndsTheAction() {
        Battle.newBattle();
        Battle.move(0, 8, 6);
        assertEquals(1, Phone.get("selicon"));
        Phone.press(Phone.LEFT);
        assertEquals(2, Phone.get("selicon"));
        Phone.press(Phone.RIGHT);
        assertEquals(3, Phone.get("selicon"));

        // The undo returns the hero to (6, 6), and CheckMap there shows index 0 again.
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitState(300, 100);
        assertEquals(6, Phone.unit(0).posx);
        assertEquals(0, Map.map.CheckMap(6, 6));

        Battle.move(0, 8, 6);
        // RIGHT then UP leaves the icons on the choice whose SELECT ends the action, so the low
        // two state bits read 1 and the selection passes to hero 1.
        Phone.press(Phone.RIGHT, Phone.UP, Phone.SELECT);
        Battle.waitActionDone();
        assertEquals("the hero has acted", 1, Phone.unit(0).state & 3);
        assertEquals("the next ready hero", 1, Phone.get("select"));
    }
}
