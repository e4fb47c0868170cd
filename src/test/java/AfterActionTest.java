/*
 * Sets up a one-hit kill for hero 0 and checks the aftermath. The defeated enemy leaves both the
 * unit list and the map, and the kill's experience raises the hero's level while HP and MP refill
 * to the GetStatus values. The turn passes to the computer only after heroes 1 to 3 have also
 * acted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 16: a defeated enemy vanishes, kill experience, level-up, then the next hero or the computer. */
public class AfterActionTest {
    @Test
    public void killGivesExperienceLevelsUpAndTheTurnPassesOnceAllHaveActed() {
        Battle.newBattle();
        Battle.clearEnemies();
        // Unit 6 on (7, 6) at 1 HP falls to one hit; unit 7 far off at (14, 14) keeps an enemy on
        // the board after the kill.
        Phone.place(6, 5, 7, 6, 256, 256).hp = 1;
        Phone.place(7, 7, 14, 14, 512, 256);
        CharObject hero = Phone.unit(0);
        hero.level = 256 + 90;
        hero.hp = 10;
        hero.mp = 0;

        Battle.selectAndStay(0);
        Battle.attack(7, 6);
        // Waiting for the blink first means waitActionDone cannot see the player's-turn state left
        // over from before the attack.
        Phone.waitFor("the blink", new Phone.Check() {
            public boolean ok() {
                return Phone.get("state") == 600 && Phone.get("substate") >= 150;
            }
        });
        Battle.waitActionDone();
        assertFalse("the enemy vanished", Phone.unit(6).exist);
        assertEquals(-1, Map.map.CheckMap(7, 6));
        // The level starts at 256 + 90 and the assertion expects exactly 0x0200 once the hit and
        // the kill add 9 and 15.
        assertEquals("90 + 9 + 15 experience is a level up", 0x0200, hero.level);
        assertEquals(Phone.status(0, 0), hero.hp);
        assertEquals(Phone.status(0, 1), hero.mp);
        assertEquals("the next ready hero", 300, Phone.get("state"));

        // Each remaining hero confirms its own cell and waits, so all four have acted.
        for (int i = 1; i < 4; i++) {
            Battle.selectAndStay(i);
            Phone.press(Phone.UP, Phone.SELECT);
            Battle.waitActionDone();
        }
        assertTrue("the computer's turn", Phone.get("state") >= 1000);
    }
}
