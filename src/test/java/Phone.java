import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Runs the game headless in this JVM, with the server's stand-in behind the proxy setting, and works it as a player does. */
class Phone {

    static puzzle game;

    static void start() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ArcadeHub.start(0).getLocalPort()));
        Headless.main(new String[] {"--usesystemclassloader", "puzzle"});
        game = (puzzle) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the game again behind the activation check: the test writes the activation record itself. */
    static void activated() throws Exception {
        setRecord(2, 1);
        game.startApp();
        await(List.class);
    }

    /** Waits up to five seconds for the condition; answers whether it came. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    static Displayable current() {
        return Display.getDisplay(game).getCurrent();
    }

    /** Waits for a screen of the type, which setCurrent shows a moment later. */
    static <T> T await(Class<T> type) throws InterruptedException {
        until(() -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Waits for a screen with the title. */
    static Displayable await(String title) throws InterruptedException {
        until(() -> current() != null && title.equals(current().getTitle()));
        return current();
    }

    /** Gives the command with the label on the current screen, as its soft key does. */
    static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** Chooses an entry of the main menu. */
    static void menu(int index) throws InterruptedException {
        List menu = await(List.class);
        menu.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, menu);
    }

    /** Presses and releases the key of a game action (Canvas.FIRE, LEFT, ...) on the current canvas. */
    static void key(int gameAction) {
        int code = ((Canvas) current()).getKeyCode(gameAction);
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static int record(int id) throws Exception {
        return RecordStore.openRecordStore("Q-SexyPuzzle", true).getRecord(id)[0];
    }

    static void setRecord(int id, int value) throws Exception {
        setRecord(id, new byte[] {(byte) value});
    }

    static void setRecord(int id, byte[] data) throws Exception {
        RecordStore.openRecordStore("Q-SexyPuzzle", true).setRecord(id, data, 0, data.length);
    }

    /** A private field of the game's, for what a player sees but the game keeps to itself. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean inOrder(puzzlePanel panel) throws Exception {
        puzzleImage[] tiles = (puzzleImage[]) field(panel, "tiles");
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i].getCurrentCor() != i) {
                return false;
            }
        }
        return true;
    }

    /** Waits for the shuffle, then puts every tile back in its place through the panel's own swapIt. */
    static void solve(puzzlePanel panel) throws Exception {
        until(() -> !panel.shuffling);
        puzzleImage[] tiles = (puzzleImage[]) field(panel, "tiles");
        for (int i = 0; i < tiles.length; i++) {
            for (int j = i + 1; j < tiles.length; j++) {
                if (tiles[j].getCurrentCor() == i) {
                    panel.swapIt(i, j);
                }
            }
        }
    }
}
