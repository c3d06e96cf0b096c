import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheGame() throws Exception {
        Phone.start();
        Phone.activated();
        Phone.menu(6);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof puzzle; i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof puzzle);
    }
}
