package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameController;
import main.GameMidlet;
import main.Harness;

/**
 * Saved accounts, session, messages, SMS, logout, invite and ranking, from the main menu.
 */
public class AccountTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    static void mainMenu() {
        // Resuming and reopening happen under the controller's lock so that no frame runs between
        // them; the two frames that follow let the menu draw.
        synchronized (GameController.class) {
            GameController.resume();
            GameMidlet.openMainMenu();
        }
        Harness.frames(2);
    }

    /**
     * The index counts from the row that is selected when the list opens.
     */
    static void choose(int index) {
        for (int i = 0; i < index; ++i) {
            Harness.press('8');
        }
        Harness.press('5');
    }

    /** Types into the prompt dialog and confirms with the left soft key. */
    static void type(String text) {
        assertSame(GameController.promptDialog, GameController.currentScreen);
        for (int i = 0; i < text.length(); ++i) {
            // Each char is passed as its key code, so this helper can only type characters that
            // the keypad maps.
            Harness.press(text.charAt(i));
        }
        Harness.press(-6);
    }

    static boolean shows(String text) {
        return Harness.waitFor(() -> text.equals(GameController.getDialogText()), 3000);
    }

    static int saved(String name) {
        return saved(name, null);
    }

    /**
     * Returns the index of the first entry whose name matches and, if a value is given, whose
     * value matches too, or -1 if there is none; entries are String[] pairs of {name, value}.
     */
    static int saved(String name, String value) {
        Vector entries = RecordStorage.getEntries();
        for (int i = 0; i < entries.size(); ++i) {
            String[] entry = (String[])entries.elementAt(i);
            if (entry[0].equals(name) && (value == null || entry[1].equals(value))) {
                return i;
            }
        }
        return -1;
    }

    /** Main menu, "Tài khoản", the saved account name, "Đăng nhập", then the session's sign-in. */
    static void signIn(String name, String value) {
        // Saving the account first makes the index from saved valid for the account list;
        // choose(0) then takes the first entry of that account's menu.
        if (saved(name, value) < 0) {
            RecordStorage.addEntry(name, value);
        }
        mainMenu();
        choose(1);
        choose(saved(name, value));
        choose(0);
        assertSame(SessionScreen.getInstance(), GameController.currentScreen);
        Harness.press(-6);
    }

    @Test
    public void accountsAreAddedRemovedAndKeptOverARestart() throws Exception {
        mainMenu();
        choose(1);
        int add = RecordStorage.getEntries().size();
        // The row just after the saved accounts, at index size(), adds an account; the first
        // prompt takes the name and the second the value.
        choose(add);
        type("an");
        type("12");
        assertTrue(GameController.popupMenu.active);
        assertEquals("12", ((String[])RecordStorage.getEntries().elementAt(saved("an")))[1]);
        // The account's menu at row 1 removes the entry, so saved then finds nothing.
        choose(saved("an"));
        choose(1);
        assertEquals(-1, saved("an"));
        choose(RecordStorage.getEntries().size());
        type("binh");
        type("3");
        Vector before = RecordStorage.getEntries();
        // A restart loads the list again from the record store.
        Method load = RecordStorage.class.getDeclaredMethod("loadEntries");
        load.setAccessible(true);
        java.lang.reflect.Field field = RecordStorage.class.getDeclaredField("entries");
        field.setAccessible(true);
        // Emptying the in-memory list before loadEntries runs means the count and names can only
        // come from what the record store kept.
        field.set(null, new Vector());
        load.invoke(null);
        assertEquals(before.size(), RecordStorage.getEntries().size());
        assertTrue(saved("binh") >= 0 && saved("an") < 0);
    }

    @Test
    public void sessionSignsInPutsTheAvatarOnTheMapAndNamesTheUser() {
        signIn("chi", "7");
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == MapView.getInstance(), 3000));
        assertEquals("chi", MenuFactory.currentUserName());
        assertEquals("chi", GameMidlet.player.name);
        SceneObject avatar = MapView.getInstance().avatarObject();
        assertNotNull(avatar);
        // The avatar's x is the map's tile x times 24.
        assertEquals(MapView.getTileX(MapView.getInstance()) * 24, avatar.x);
        // The same name with a different value is refused, and the refusal text is shown.
        signIn("chi", "8");
        assertTrue(shows("Sai mật khẩu"));
        // OK closes the refusal without signing in again
        Harness.press('5');
        assertFalse(Harness.waitFor(() -> GameController.getDialogText() != null, 1000));
        assertSame(SessionScreen.getInstance(), GameController.currentScreen);
    }

    @Test
    public void signingInAfterALogoutConnectsAgainAndTheListForgetsTheAccount() {
        signIn("giang", "4");
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == MapView.getInstance(), 3000));
        mainMenu();
        choose(1);
        // Index size()+1, the row after the add row, logs out, as the logout test also checks;
        // reopening the account list afterwards must show no dialog.
        choose(RecordStorage.getEntries().size() + 1);
        mainMenu();
        choose(1);
        assertNull(GameController.getDialogText());
        signIn("giang", "4");
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == MapView.getInstance(), 3000));
        assertEquals("giang", MenuFactory.currentUserName());
    }

    @Test
    public void aLetterWrittenInTheMailReachesTheServerAndItsAnswerIsShown() {
        signIn("dung", "1");
        Harness.waitFor(() -> GameController.currentScreen == MapView.getInstance(), 3000);
        // The keys 5, 6, 5 on the map open the mail, and its row 0 starts the letter; after the
        // server's reply, two OKs and the same keys show the thread, which ends with the letter.
        Harness.press('5');
        Harness.press('6');
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> GameController.getDialogText() != null, 3000));
        choose(0);
        type("xin chao");
        assertTrue(shows("Ban quản trị đã nhận thư của bạn"));
        Harness.press('5');
        Harness.press('5');
        Harness.press('6');
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> String.valueOf(GameController.getDialogText()).endsWith("; Bạn: xin chao"), 3000));
    }

    @Test
    public void anInviteIsSentAsAnSmsAfterAYesAndAFailureIsShown() {
        // The emulator's SMS connection records each sent message in SENT as {address, text}.
        Vector sent = org.microemu.cldc.sms.Connection.SENT;
        mainMenu();
        choose(2);
        type("0901234567");
        assertTrue(shows("Gửi tin nhắn mời tới 0901234567?"));
        Harness.press('5');
        assertTrue(shows(Texts.smsSent));
        String[] sms = (String[])sent.lastElement();
        assertEquals("sms://0901234567", sms[0]);
        assertTrue(sms[1].startsWith(GameMidlet.player.name + " mời bạn"));
        int count = sent.size();
        mainMenu();
        choose(2);
        // With an empty number the question still opens, but sending fails and SENT does not grow.
        type("");
        assertTrue(shows("Gửi tin nhắn mời tới ?"));
        Harness.press('5');
        assertTrue(shows(Texts.smsFailed));
        assertEquals(count, sent.size());
    }

    @Test
    public void rankingShowsTheServersAnswer() {
        mainMenu();
        choose(3);
        assertTrue(Harness.waitFor(() -> String.valueOf(GameController.getDialogText()).startsWith("Xếp hạng: 1. "), 3000));
        assertTrue(GameController.getDialogText().contains(GameMidlet.player.name + " ("));
    }

    @Test
    public void logoutResumesTheMainScreenAndClosesTheConnection() {
        mainMenu();
        choose(1);
        choose(RecordStorage.getEntries().size() + 1);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        assertFalse(Network.getInstance().isConnected());
        // The connection is opened again to the address that Harness.start set, and the login
        // waits for the menu to be active.
        assertTrue(Network.getInstance().connect(System.getProperty("server.address")));
        Network.getInstance().login("nongdan");
        Harness.waitFor(() -> GameController.popupMenu.active, 3000);
    }
}
