import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: new game, loading bar, chapter 1's title, dialogue one line a key, pre-battle menu. */
public class NewGameTest {
    @Test
    public void titleThenDialogueLineByLineThenPreBattleMenu() {
        Phone.toStartMenu();
        Phone.press(49, Phone.SELECT);
        Phone.waitState(1600, 300);
        assertEquals(1, Phone.get("turn"));
        Phone.press(Phone.SELECT);
        Phone.waitState(1600, 302);
        Phone.press(Phone.SELECT);
        assertEquals(303, Phone.get("substate"));
        Phone.press(Phone.SELECT);
        assertEquals(304, Phone.get("substate"));
        Phone.toPreBattleMenu();
    }
}
