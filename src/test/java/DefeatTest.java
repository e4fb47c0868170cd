import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 20: with no hero left, 游戏结束, and a key starts the stage again. */
public class DefeatTest {
    @Test
    public void lastHeroDefeatedEndsTheGameAndAKeyRestartsTheStage() {
        Battle.newBattle();
        Battle.clearEnemies();
        Battle.remove(1, 3);
        Phone.place(7, 7, 7, 6, 512, 256);
        Phone.unit(0).hp = 1;

        Phone.press(Phone.STAR, Phone.SELECT);
        Phone.waitState(1500, 100);
        Phone.press(Phone.SELECT);
        Phone.waitState(1600, 300);
        assertEquals(1, Phone.get("turn"));
        assertEquals(Phone.status(0, 0), Phone.unit(0).hp);
    }
}
