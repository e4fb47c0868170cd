/*
 * Loading with no save starts a new game on chapter 1. The test then wins chapter 1 and saves with
 * hero 1's level changed. That level is overwritten in memory and loaded back twice: from the
 * pre-battle menu, and from the start menu after leaving through the in-game menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: loading from the start menu and from the pre-battle menu, and with no save. */
public class LoadTest {
    @Test
    public void loadGoesOnAtTheSavedChapterWithTheSavedLevels() {
        Phone.toStartMenu();
        Phone.press(50, Phone.SELECT);
        Phone.waitState(1600, 300);
        assertEquals("with no save a new game starts", 1, Phone.get("turn"));

        Battle.winChapter();
        Phone.toPreBattleMenu();
        // Set just before the save, so each later load can be told apart from the 256 written over
        // it.
        Phone.unit(1).level = 0x0410;
        Phone.press(50, Phone.SELECT, Phone.SELECT);
        Phone.waitState(1600, 105);

        Phone.unit(1).level = 256;
        Phone.press(51, Phone.SELECT, Phone.SELECT);
        waitChapterTwoTitle();
        assertEquals(0x0410, Phone.unit(1).level);

        Phone.toPreBattleMenu();
        Phone.press(Phone.SELECT);
        Phone.waitState(300, 100);
        Phone.unit(1).level = 256;
        Phone.press(Phone.SOFT_LEFT, 52, Phone.SELECT);
        Phone.waitState(51);
        Phone.press(50, Phone.SELECT);
        waitChapterTwoTitle();
        assertEquals(0x0410, Phone.unit(1).level);
        // A load also refills hero 1's HP to the GetStatus value for its saved level.
        assertEquals(Phone.status(1, 0), Phone.unit(1).hp);
    }

    /**
     * Loading lands on chapter 2's title, state 1600, substate 402 with turn 2.
     */
    private static void waitChapterTwoTitle() {
        Phone.waitFor("chapter 2's title", new Phone.Check() {
            public boolean ok() {
                return Phone.get("state") == 1600 && Phone.get("substate") == 402 && Phone.get("turn") == 2;
            }
        });
    }
}
