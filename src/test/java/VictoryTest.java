import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 19: each victory starts the next chapter with the levels kept; the last shows the ending. */
public class VictoryTest {
    @Test
    public void winningEveryChapterReachesTheEnding() {
        Phone.newGame();
        Phone.unit(1).level = 0x0305;
        Battle.winChapter();
        Phone.waitState(1600, 402);
        assertEquals(2, Phone.get("turn"));
        assertEquals(0x0305, Phone.unit(1).level);

        while (Phone.get("turn") < 9) {
            Battle.winChapter();
        }
        Phone.waitState(1600, 1100);
        Phone.press(Phone.SELECT);
        Phone.waitState(51);
    }
}
