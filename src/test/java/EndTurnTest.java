/*
 * Opens the turn-end prompt with `*` and closes it with the left soft key back to state 300/100.
 * It then confirms with `*` and select, waits for the computer's turn (state 1000 or above) and
 * its return. Finally it checks that each hero's low four state bits read 4 again.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 17: `*` opens 1.回合结束; the left soft key closes it, select ends the turn. */
public class EndTurnTest {
    @Test
    public void starOpensTheTurnEndWhichSelectConfirms() {
        Battle.newBattle();
        Phone.press(Phone.STAR);
        Phone.waitState(300, 20);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitState(300, 100);
        Phone.press(Phone.STAR, Phone.SELECT);
        Phone.waitFor("the computer's turn", new Phone.Check() {
            public boolean ok() {
                return Phone.get("state") >= 1000;
            }
        });
        Phone.waitState(300, 100);
        for (int i = 0; i < 4; i++) {
            assertEquals("hero " + i + " ready again", 4, Phone.unit(i).state & 15);
        }
    }
}
