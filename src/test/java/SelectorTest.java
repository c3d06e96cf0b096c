import static org.junit.Assert.*;

import java.util.Collection;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class SelectorTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.activated();
    }

    @Test
    public void selectorMovesTurnsPagesAndOpensOnlyUnlockedPuzzles() throws Exception {
        Phone.setRecord(7, 5);
        Phone.menu(1);
        Phone.await(puzzleSelector.class);
        Phone.command("Back");
        Phone.menu(1);
        Phone.await(puzzleSelector.class);
        // six to the right: puzzle 6 on the second page, locked, so FIRE leaves the keys that follow to the selector
        for (int i = 0; i < 6; i++) {
            Phone.key(Canvas.RIGHT);
        }
        Phone.key(Canvas.FIRE);
        // UP to the last of the first page (3), DOWN to the first of the second (4), LEFT back to 3
        Phone.key(Canvas.UP);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.FIRE);
        puzzlePanel panel = Phone.await(puzzlePanel.class);
        assertEquals(3, Phone.record(6));
        assertTrue(Phone.until(() -> Phone.field(panel, "level").equals(3)));
        Phone.command("Back");
        Phone.await(List.class);
    }

    @Test
    public void theClickPlaysOnASwapAndACursorMoveOnlyWithTheSoundOn() throws Exception {
        Collection players = (Collection) Phone.field(new MIDletBridge(), "players");
        int before = players.size();
        for (int sound = 0; sound <= 1; sound++) {
            Phone.setRecord(3, sound);
            Phone.menu(1);
            Phone.await(puzzleSelector.class);
            Phone.key(Canvas.RIGHT);
            Phone.command("Back");
            Phone.menu(0);
            puzzlePanel panel = Phone.await(puzzlePanel.class);
            assertTrue(Phone.until(() -> !panel.shuffling));
            panel.swapIt(0, 1);
            Phone.command("Back");
            int played = before + 2 * sound;
            assertTrue(Phone.until(() -> players.size() == played));
            Thread.sleep(300);
            assertEquals(played, players.size());
        }
    }
}
