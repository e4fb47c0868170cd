/*
 * Works the chapter 1 pre-battle menu (substate 105). Declining the save prompt (substate 120) or
 * the load prompt (substate 130) returns to the menu. Two saves follow, and after each, record 1
 * of the "samkukji2" store is read back. Row 1 (key 49) finally starts the battle at state
 * 300/100.
 */
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 8 and 9: the pre-battle menu's rows, its yes/no prompts, and saving. */
public class PreBattleMenuTest {
    @Test
    public void noReturnsToTheMenuAndSaveWritesRecordOneTwice() throws Exception {
        Phone.newGame();
        Phone.toPreBattleMenu();

        Phone.press(50, Phone.SELECT);
        Phone.waitState(1600, 120);
        Phone.press(Phone.DOWN, Phone.SELECT);
        Phone.waitState(1600, 105);

        Phone.press(51, Phone.SELECT);
        Phone.waitState(1600, 130);
        Phone.press(50, Phone.SELECT);
        Phone.waitState(1600, 105);

        // Two SELECTs pick the save row and confirm it.
        Phone.press(50, Phone.SELECT, Phone.SELECT);
        Phone.waitState(1600, 105);
        assertSaved(1, 256);

        // Only unit 1's level changes, so the second save must differ from the first in one field
        // alone.
        Phone.unit(1).level = 0x0305;
        Phone.press(50, Phone.SELECT, 49, Phone.SELECT);
        Phone.waitState(1600, 105);
        assertSaved(1, 0x0305);

        Phone.press(49, Phone.SELECT);
        Phone.waitState(300, 100);
    }

    /**
     * Reads record 1 as five shorts: the chapter, then one level per hero for units 0 to 3.
     */
    private static void assertSaved(int turn, int level1) throws Exception {
        RecordStore store = RecordStore.openRecordStore("samkukji2", false);
        // The store must still hold one record after the second save, so saving replaces record 1
        // rather than adding another.
        assertEquals(1, store.getNumRecords());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(turn, in.readShort());
        assertEquals(256, in.readShort());
        assertEquals(level1, in.readShort());
        assertEquals(256, in.readShort());
        assertEquals(256, in.readShort());
    }
}
