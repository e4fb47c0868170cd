import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1: logo, title, start menu, each skipped by a key; the music starts looping. */
public class StartUpTest {
    @Test
    public void logoTitleAndMenuEachSkippedByAKeyWithMusicPlaying() throws Exception {
        Phone.start();
        Phone.waitState(111);
        Phone.press(Phone.SELECT);
        assertEquals(18, Phone.get("state"));
        Phone.press(Phone.SELECT);
        Phone.waitState(50);
        Phone.press(Phone.SELECT);
        Phone.waitState(51);
        Player music = (Player) Phone.field("player");
        assertNotNull("no music player", music);
        assertEquals(Player.STARTED, music.getState());

        // Resuming after a pause calls startApp again: the game goes on where it was.
        ((SamKukji) MIDletBridge.getCurrentMIDlet()).startApp();
        assertSame(Phone.game, SamCanvas.can);
        assertEquals(51, Phone.get("state"));
    }
}
