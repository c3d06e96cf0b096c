import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import QMobileEngine.Sound;

public class MenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.activated();
    }

    @Test
    public void behindTheCheckTheMainMenuOpens() throws Exception {
        List menu = Phone.await(List.class);
        String[] entries = {"Sexy Puzzle", "Puzzle Selector", "Instructions", "Sound", "Credits", "Highscore", "Exit"};
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
        }
    }

    @Test
    public void instructionsAndCreditsGoBackToTheMenu() throws Exception {
        String[] titles = {"Instructions", "Credits"};
        int[] entries = {2, 4};
        for (int i = 0; i < titles.length; i++) {
            Phone.menu(entries[i]);
            assertEquals(titles[i], Phone.await(titles[i]).getTitle());
            Phone.command("Back");
            assertNotNull(Phone.await(List.class));
        }
    }

    @Test
    public void soundOnIsStoredAndTakenByThePanel() throws Exception {
        Phone.menu(3);
        Form form = (Form) Phone.await("Sound");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        Phone.command("Save");
        Phone.await(List.class);
        assertEquals(1, Phone.record(3));
        assertEquals(1, new Sound("Q-SexyPuzzle").getSoundStatus());
        Phone.menu(0);
        assertEquals(1, Phone.await(puzzlePanel.class).soundOn);
        Phone.command("Back");
    }
}
