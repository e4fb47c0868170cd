import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 18, an enemy of img 4: it attacks and hands the turn back. */
public class EnemyImgFourTest {
    @Test
    public void imgFourEnemyAttacksAndThePlayersTurnComesBack() {
        Battle.newBattle();
        Battle.clearEnemies();
        Phone.place(4, 4, 3, 5, 256, 256);
        int hp = Phone.unit(2).hp;

        Phone.press(Phone.STAR, Phone.SELECT);
        Phone.waitState(1200);
        Phone.waitState(300, 100);
        assertTrue(Phone.unit(2).hp < hp);
    }
}
