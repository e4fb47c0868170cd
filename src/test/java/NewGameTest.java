import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 3: new game, loading bar, chapter 1's title, dialogue one line a key, pre-battle menu. */
public class NewGameTest {
    @Test
    public void titleThenDialogueLineByLineThenPreBattleMenu() {
        Phone.toStartMenu();
        Phone.press(49, Phone.SELECT);
        Phone.waitState(1600, 300);
        assertEquals(1, Phone.get("turn"));
        Phone.press(Phone.SELECT);
        Phone.waitState(1600, 302);
        Phone.press(Phone.SELECT);
        assertEquals(303, Phone.get("substate"));
        Phone.press(Phone.SELECT);
        assertEquals(304, Phone.get("substate"));

        // The enemies' scene (line 316) shows each of obj_img 4 to 7; the third stands at x 105.
        Image green = Image.createImage(16, 24);
        Graphics paint = green.getGraphics();
        paint.setColor(0x00FF00);
        paint.fillRect(0, 0, 16, 24);
        ((Image[]) Phone.field("obj_img"))[6] = Image.createImage(green);
        Phone.pressUntil("line 317", Phone.SELECT, new Phone.Check() {
            public boolean ok() {
                return Phone.get("substate") == 317;
            }
        });
        int[] pixel = new int[1];
        ((Image) Phone.field("bImage")).getRGB(pixel, 0, 1, 104, 80, 1, 1);
        assertEquals("the third enemy figure", 0x00FF00, pixel[0] & 0xFFFFFF);
        Phone.toPreBattleMenu();
    }
}
