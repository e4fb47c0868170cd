/*
 * Places heroes 1 and 3, plus one enemy in range of each attacking hero. Skill rows 0, 1 and 2 of
 * heroes 0, 1 and 3 run through hits. Then hero 2, with 5 MP, fails to open a skill and is
 * returned to the icons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15: heroes 0, 1 and 3 hit with their skills; under 10 MP there is none. */
public class SkillTest {
    @Test
    public void skillsHitAnEnemyInRangeCostMpAndGiveExperience() {
        Battle.newBattle();
        Battle.clearEnemies();
        Phone.place(1, 1, 6, 4, 308, 0x0300);
        Phone.place(3, 3, 5, 7, 308, 0x0500);

        hits(0, 0, Phone.place(6, 5, 7, 6, 256, 256), 10);
        hits(1, 1, Phone.place(7, 5, 6, 2, 256, 256), 20);
        hits(3, 2, Phone.place(8, 5, 2, 7, 256, 256), 30);

        // 5 is below the 10 MP the cheapest skill costs.
        Phone.unit(2).mp = 5;
        Battle.selectAndStay(2);
        Phone.press(Phone.RIGHT, Phone.SELECT);
        // waitState(500, 0) is the icon step Battle.move waits for; selicon 3 is the icon RIGHT
        // moved to.
        Phone.waitState(500, 0);
        assertEquals("技能不足 returns to the icons", 3, Phone.get("selicon"));
    }

    /**
     * hits expects MP to fall by exactly the given cost (10, 20 or 30, as called) and the level
     * value to rise from the experience gained.
     */
    private static void hits(int hero, int row, CharObject enemy, int cost) {
        CharObject h = Phone.unit(hero);
        int hp = enemy.hp, mp = h.mp, level = h.level;
        Battle.selectAndStay(hero);
        Battle.skill(row, enemy.posx, enemy.posy);
        Battle.waitActionDone();
        assertTrue("hero " + hero + "'s skill " + (row + 1) + " hits", enemy.hp < hp);
        assertEquals(mp - cost, h.mp);
        assertTrue(h.level > level);
    }
}
