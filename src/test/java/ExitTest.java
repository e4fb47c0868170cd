import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: the start menu's last row ends the MIDlet. */
public class ExitTest {
    @Test
    public void lastRowEndsTheMidlet() {
        Phone.toStartMenu();
        Phone.press(49, Phone.UP, Phone.SELECT);
        Phone.waitFor("the MIDlet to end", new Phone.Check() {
            public boolean ok() {
                return !(MIDletBridge.getCurrentMIDlet() instanceof SamKukji);
            }
        });
    }
}
