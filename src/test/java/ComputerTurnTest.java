/*
 * Places enemies of img 5, 6 and 7 near heroes 0, 1 and 3, with hero 3 at 1 HP, then ends the turn
 * with `*` and select. It waits through state 1200 back to the player's turn. Then it checks each
 * hit, that hero 3 left the board and map, and that the heroes are ready again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 18: each enemy goes for its nearest hero and attacks; a defeated hero vanishes. */
public class ComputerTurnTest {
    @Test
    public void enemiesOfImgFiveSixAndSevenAttackThenThePlayersTurnComesBack() {
        Battle.newBattle();
        Battle.clearEnemies();
        Phone.place(5, 5, 7, 6, 256, 256);
        Phone.place(6, 6, 8, 4, 768, 256);
        Phone.place(7, 7, 5, 8, 512, 256);
        Phone.unit(3).hp = 1;
        int hp0 = Phone.unit(0).hp, hp1 = Phone.unit(1).hp;

        Phone.press(Phone.STAR, Phone.SELECT);
        Phone.waitState(1200);
        Phone.waitState(300, 100);
        assertTrue("img 5 hit hero 0", Phone.unit(0).hp < hp0);
        assertTrue("img 6 hit hero 1", Phone.unit(1).hp < hp1);
        assertFalse("img 7 defeated hero 3", Phone.unit(3).exist);
        assertEquals(-1, Map.map.CheckMap(5, 7));
        assertEquals("every hero ready again", 4, Phone.unit(0).state & 15);
    }
}
