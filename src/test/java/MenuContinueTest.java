import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 21: "continue" when the menu was opened on an empty cell or while picking a move target. */
public class MenuContinueTest {
    @Test
    public void continueGoesOnWherePlayWas() {
        Battle.newBattle();
        Phone.press(Phone.RIGHT);
        Phone.waitState(300, 50);
        continueFromMenu(300, 50);
        Phone.press(Phone.RIGHT);
        assertEquals(8, Phone.cursor().posx);

        Battle.select(0);
        Phone.press(Phone.RIGHT);
        continueFromMenu(400, 100);
        Phone.press(Phone.RIGHT);
        assertEquals(8, Phone.cursor().posx);
    }

    private static void continueFromMenu(int state, int substate) {
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(1700);
        Phone.press(Phone.SELECT);
        Phone.waitState(state, substate);
    }
}
