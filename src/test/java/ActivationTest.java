import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import QMobileEngine.Activation;

public class ActivationTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
    }

    private static Form activationForm() throws Exception {
        Form form = (Form) Phone.await("Activation");
        assertEquals("Activation", form.getTitle());
        return form;
    }

    @Test
    public void opensOnTheActivationFormWithItsCodeField() throws Exception {
        assertTrue(activationForm().get(0) instanceof TextField);
    }

    @Test
    public void getCodeSendsTheContactToTheServer() throws Exception {
        activationForm();
        Phone.command("Get Code");
        Form getCode = (Form) Phone.await("Get Code");
        ((TextField) getCode.get(0)).setString("player@mail.example");
        Phone.command("Get Code");
        activationForm();
        String sent = "http://arcade-hub.example/activation/getCode.php?game=Q-SexyPuzzle&contact=player%40mail.example";
        assertTrue(ArcadeHub.requests.toString(), Phone.until(() -> ArcadeHub.requests.contains(sent)));
    }

    @Test
    public void aCodeTheServerRefusesLeavesTheGameLocked() throws Exception {
        ((TextField) activationForm().get(0)).setString("1234");
        Phone.command("Submit Code");
        assertTrue(ArcadeHub.requests.contains("http://arcade-hub.example/activation/activate.php?game=Q-SexyPuzzle&code=1234"));
        activationForm();
        assertFalse(new Activation("Q-SexyPuzzle").needActivating());
        assertEquals(0, Phone.record(2));
    }
}
