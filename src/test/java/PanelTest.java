import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class PanelTest {

    @Test
    public void sexyPuzzleShufflesSwapsSolvesAndGoesOn() throws Exception {
        Phone.start();
        Phone.activated();
        Phone.menu(0);
        puzzlePanel panel = Phone.await(puzzlePanel.class);
        // the whole picture first, then the shuffle
        assertEquals(0, Phone.field(panel, "level"));
        assertTrue(Phone.inOrder(panel));
        assertTrue(Phone.until(() -> !panel.shuffling));
        assertFalse(Phone.inOrder(panel));
        assertEquals(0, panel.cursor);
        // FIRE, a move, FIRE swaps the cursor's tile with the selected one
        puzzleImage[] tiles = (puzzleImage[]) Phone.field(panel, "tiles");
        puzzleImage first = tiles[0];
        puzzleImage third = tiles[2];
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.until(() -> panel.selected == 1));
        Phone.key(Canvas.RIGHT);
        assertTrue(Phone.until(() -> panel.selected == 2));
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.until(() -> tiles[0] == third && tiles[2] == first));
        // every tile back unlocks the next puzzle, and UP goes on to it
        Phone.solve(panel);
        assertEquals(1, Phone.record(7));
        assertFalse(panel.inPlay);
        Phone.key(Canvas.UP);
        assertTrue(Phone.until(() -> Phone.field(panel, "level").equals(1) && panel.inPlay));
        // Back leaves it, and the menu's first entry resumes the same panel
        Phone.command("Back");
        Phone.await(List.class);
        assertFalse(panel.running);
        Phone.menu(0);
        assertSame(panel, Phone.await(puzzlePanel.class));
        assertTrue(panel.running);
    }
}
