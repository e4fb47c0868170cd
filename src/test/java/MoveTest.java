/*
 * Selects hero 0 on (6, 6) and checks the move-range marks. A cell five steps off, a blocked cell
 * and a cell reached only through a unit are each refused. The `#` key returns the hero and clears
 * the marks, and a real move then updates CheckMap.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 12: a hero's move range, a reachable cell, a cell too far or blocked, and putting back. */
public class MoveTest {
    @Test
    public void heroMovesOnlyToAReachableCellAndPoundPutsItBack() {
        Battle.newBattle();
        Battle.select(0);
        assertEquals("move range drawn", 1, Map.map.GetRangeCheck(8, 6));
        assertEquals("terrain out of range", 100, Map.map.GetRangeCheck(7, 7));

        // (11, 6) is five columns right of (6, 6), one step beyond the hero's reach.
        Phone.cursorTo(11, 6);
        Phone.press(Phone.SELECT);
        assertEquals("five steps are too far", 100, Phone.get("substate"));
        Phone.cursorTo(7, 7);
        Phone.press(Phone.SELECT);
        assertEquals("a blocked cell is refused", 100, Phone.get("substate"));
        Phone.cursorTo(6, 3);
        Phone.press(Phone.SELECT);
        assertEquals("a path through a unit is refused", 100, Phone.get("substate"));

        Phone.cursorTo(8, 6);
        Phone.press(Phone.POUND);
        // POUND puts the hero back and returns to state 300/100 with the range marks cleared to 0.
        Phone.waitState(300, 100);
        assertEquals(6, Phone.unit(0).posx);
        assertEquals(0, Map.map.GetRangeCheck(8, 6));

        Battle.move(0, 8, 6);
        assertEquals(8, Phone.unit(0).posx);
        // CheckMap holds the unit's index, 0 here, and -1 on the cell the hero left.
        assertEquals(0, Map.map.CheckMap(8, 6));
        assertEquals(-1, Map.map.CheckMap(6, 6));
    }
}
