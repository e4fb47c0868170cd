/*
 * The healer, unit 2, stands on (4, 5), with one hero beside it at (4, 6) and another two cells
 * down at (4, 7). A target three steps off is refused. The first skill's 50 stops at the maximum,
 * and the second skill's 100 is added in full.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 15, hero 2: skills 1 and 2 heal a hero within 2 steps by 50 and 100, up to its maximum. */
public class HealTest {
    @Test
    public void healsAHeroInReachCappedAtItsMaximum() {
        Battle.newBattle();
        Battle.clearEnemies();
        Phone.place(7, 5, 14, 14, 256, 256);
        Phone.place(2, 2, 4, 5, 308, 0x0300);
        CharObject near = Phone.place(3, 3, 4, 6, 308, 256);
        CharObject two = Phone.place(0, 0, 4, 7, 308, 256);
        int max = Phone.status(0, 0);

        Battle.selectAndStay(2);
        Phone.press(Phone.RIGHT, Phone.SELECT);
        Phone.waitState(500, 510);
        Phone.press(Phone.SELECT);
        Phone.cursorTo(6, 4);
        Phone.press(Phone.SELECT);
        assertEquals("a hero 3 steps away is refused", 600, Phone.get("substate"));

        // max - 30 plus 50 would pass the maximum, so the HP expected is max itself.
        near.hp = max - 30;
        Phone.cursorTo(4, 6);
        Phone.press(Phone.SELECT);
        Battle.waitActionDone();
        assertEquals("50 capped at the maximum", max, near.hp);

        // Setting the state back to 308, the value heroes are placed with, lets the healer act a
        // second time this turn.
        Phone.unit(2).state = 308;
        two.hp = max - 120;
        Battle.selectAndStay(2);
        Battle.skill(1, 4, 7);
        Battle.waitActionDone();
        // max - 120 plus 100 gives max - 20.
        assertEquals(max - 20, two.hp);
    }
}
