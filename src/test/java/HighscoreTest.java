import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class HighscoreTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.activated();
    }

    @Test
    public void withNoNameItAsksForOneThenShowsTheScreen() throws Exception {
        Phone.setRecord(4, " ".getBytes());
        Phone.setRecord(1, 7);
        Phone.menu(5);
        Form form = (Form) Phone.await("Player Name:");
        ((TextField) form.get(0)).setString("ANNA");
        Phone.command("Next");
        Highscore screen = Phone.await(Highscore.class);
        assertEquals("ANNA", new String(RecordStore.openRecordStore("Q-SexyPuzzle", true).getRecord(4)));
        assertEquals("ANNA", screen.playerName);
        assertEquals("7", screen.score);
        Phone.command("Change Player Name");
        ((TextField) ((Form) Phone.await("Player Name:")).get(0)).setString("ANN");
        Phone.command("Next");
        assertTrue(Phone.until(() -> "ANN".equals(screen.playerName) && Phone.current() == screen));
        Phone.command("Back");
        Phone.await(List.class);
    }

    @Test
    public void solvingRaisesTheHighscoreAndALowerPuzzleDoesNotLowerIt() throws Exception {
        Phone.setRecord(1, 0);
        Phone.setRecord(6, 2);
        Phone.menu(0);
        puzzlePanel panel = Phone.await(puzzlePanel.class);
        Phone.solve(panel);
        assertEquals(3, Phone.game.highscore.getCurrentHighScore());
        Phone.command("Back");
        Phone.menu(1);
        Phone.await(puzzleSelector.class);
        Phone.key(Canvas.FIRE);
        assertTrue(Phone.until(() -> Phone.field(panel, "level").equals(0)));
        Phone.solve(panel);
        assertEquals(3, Phone.game.highscore.getCurrentHighScore());
        Phone.command("Back");
    }

    @Test
    public void submitScoreReachesTheServerAndTopFiveShowsItsLines() throws Exception {
        Phone.setRecord(4, "BOB".getBytes());
        Phone.setRecord(1, 7);
        Phone.menu(5);
        Highscore screen = Phone.await(Highscore.class);
        Phone.command("Submit Score");
        String submitted = "http://arcade-hub.example/highscores/submitScore.php?score=7&game=Q-SexyPuzzle&name=BOB";
        assertTrue(Phone.until(() -> ArcadeHub.requests.contains(submitted)));
        assertTrue(Phone.until(() -> screen.response.toString().equals("Score submitted\n")));
        Phone.command("Retrieve Top Five");
        assertTrue(Phone.until(() -> screen.response.toString().equals("BOB 7\n")));
        Phone.command("Back");
        Phone.await(List.class);
    }
}
