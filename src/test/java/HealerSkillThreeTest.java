import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15, hero 2's third skill: it hits an enemy in range and the action ends. */
public class HealerSkillThreeTest {
    @Test
    public void thirdSkillHitsAndEndsTheAction() {
        Battle.newBattle();
        Battle.clearEnemies();
        CharObject hero = Phone.place(2, 2, 4, 5, 308, 0x0500);
        hero.mp = 30;
        CharObject enemy = Phone.place(6, 5, 4, 2, 256, 256);
        int hp = enemy.hp;

        Battle.selectAndStay(2);
        Battle.skill(2, 4, 2);
        Battle.waitActionDone();
        assertTrue(enemy.hp < hp);
        assertEquals(0, hero.mp);
        assertEquals(1, hero.state & 3);
    }
}
