/*
 * Checks the attack step with an enemy at (7, 6) and a hero at (6, 7) next to hero 0. Empty and
 * friendly cells are refused, the left soft key cancels, and a hit lowers the enemy's HP. It also
 * bounds Rand's output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: the attack range, refused targets, cancelling, and an attack that hits. */
public class AttackTest {
    @Test
    public void attackHitsAnAdjacentEnemyOnlyAndGivesExperience() {
        Battle.newBattle();
        Battle.clearEnemies();
        CharObject enemy = Phone.place(6, 5, 7, 6, 256, 256);
        Phone.place(3, 3, 6, 7, 308, 256);
        int hp = enemy.hp;

        Battle.selectAndStay(0);
        Phone.press(Phone.LEFT, Phone.SELECT);
        Phone.waitState(500, 200);
        // GetRangeCheck reads 2 on an attack-range cell, where MoveTest sees 1 for the move range.
        assertEquals("attack range drawn", 2, Map.map.GetRangeCheck(7, 6));

        Phone.cursorTo(6, 5);
        Phone.press(Phone.SELECT);
        // A refused target leaves substate at 200, the cell-picking step Battle.attack waits for.
        assertEquals("an empty cell is refused", 200, Phone.get("substate"));
        Phone.cursorTo(6, 7);
        Phone.press(Phone.SELECT);
        assertEquals("a hero is refused", 200, Phone.get("substate"));
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("left soft key cancels", 0, Phone.get("substate"));

        Battle.attack(7, 6);
        Battle.waitActionDone();
        assertTrue("the enemy loses HP", enemy.hp < hp);
        // The expected 256 + 9 is the hero's starting 256 plus 9 for the hit.
        assertEquals("the hero gains experience", 256 + 9, Phone.unit(0).level);
    }

    @Test
    public void damageRollStaysWithinItsBounds() {
        SamCanvas game = Phone.start();
        for (int i = 0; i < 200; i++) {
            // Over 200 draws, Rand(10, 13) must give 10, 11 or 12: the lower bound is included,
            // the upper one is not.
            int roll = game.Rand(10, 13);
            assertTrue("roll " + roll, roll >= 10 && roll < 13);
        }
    }
}
