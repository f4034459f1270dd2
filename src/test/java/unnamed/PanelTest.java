/*
 * Drives the running game through Harness key presses and taps, then checks the result through
 * GameController's static state and through private fields read with field(). Each test starts
 * from a known screen: home() returns to the main screen, and AccountTest.mainMenu or
 * AccountTest.signIn lead elsewhere. shows() and Harness.waitFor poll with time limits because the
 * screens change asynchronously. Together the tests cover the utilities strip, four main-menu
 * entries and the map's extra panel, and ImageCache's reuse of a loaded image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameController;
import main.Harness;

/**
 * The icon panels, the remaining menu entries, the map objects and ImageCache.
 */
public class PanelTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    /**
     * getDeclaredField finds only fields declared on exactly that class, so type must be the
     * declaring class, as ItemList is for popupMenu's items; pass a null object to read a static
     * field such as TimedAction.askedAt.
     */
    static Object field(Object object, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static boolean shows(String prefix) {
        // String.valueOf turns a null dialog text into "null", so polling never throws while no
        // dialog shows.
        return Harness.waitFor(() -> String.valueOf(GameController.getDialogText()).startsWith(prefix), 3000);
    }

    static void home() {
        // The resume runs while holding GameController's class lock, and two frames pass before
        // the test sends any further input.
        synchronized (GameController.class) {
            GameController.resume();
        }
        Harness.frames(2);
    }

    @Test
    public void theUtilitiesPanelShowsItsIconsAndItsHeaderCloses() throws Exception {
        home();
        Harness.press('5');
        assertTrue(GameController.popupMenu.popupMode);
        Vector cells = (Vector)field(GameController.popupMenu, ItemList.class, "items");
        // There are five cells: a PanelHeader labelled iconLabels[8], then cell i carries
        // iconLabels[i - 1] for i from 1 to 4.
        assertEquals(5, cells.size());
        assertTrue(cells.elementAt(0) instanceof PanelHeader);
        assertEquals(Labels.iconLabels[8], ((MenuItem)cells.elementAt(0)).label);
        for (int i = 1; i < 5; ++i) {
            assertEquals(Labels.iconLabels[i - 1], ((MenuItem)cells.elementAt(i)).label);
            Image icon = (Image)field(cells.elementAt(i), ImageWidget.class, "image");
            // A width above 1 shows a real icon was loaded, unlike shop.png below, whose cached
            // image is only 1 pixel wide.
            assertTrue(icon.getWidth() > 1);
        }
        Image cached = ImageCache.loadImage("shop.png");
        assertSame(cached, ImageCache.loadImage("shop.png"));
        assertEquals(1, cached.getWidth());
        // A second '5' closes the strip and leaves MainScreen as the current screen.
        Harness.press('5');
        assertFalse(GameController.popupMenu.active);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        // a tap on the strip runs the tapped cell: the items (Vật phẩm)
        Harness.press('5');
        ItemList strip = GameController.popupMenu;
        int cell = ((Integer)field(strip, ItemList.class, "itemHeight")).intValue();
        // The x lands in the middle of the third cell: with cell 20 it is posX + 40 + 10. The y is
        // the strip's vertical middle.
        Harness.tap(strip.posX + 2 * cell + cell / 2, strip.posY + strip.height / 2);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == Menu.getInstance(), 3000));
        home();
    }

    @Test
    public void theMainMenuEntriesShowWhatTheServerAnswers() throws Exception {
        // Each expected prefix pairs by index with the entry number in entries.
        String[] expected = {"Phím 2/8", MenuFactory.text, "Sự kiện:", "Trang 8:"};
        int[] entries = {4, 5, 10, 13};
        for (int i = 0; i < entries.length; ++i) {
            AccountTest.mainMenu();
            AccountTest.choose(entries[i]);
            assertTrue(expected[i], shows(expected[i]));
        }
        long asked = ((Long)field(null, TimedAction.class, "askedAt")).longValue();
        AccountTest.mainMenu();
        AccountTest.choose(10);
        assertTrue(shows("Sự kiện:"));
        // Choosing the event entry again must leave the stored askedAt time unchanged.
        assertEquals(asked, ((Long)field(null, TimedAction.class, "askedAt")).longValue());
    }

    @Test
    public void theMapsExtraPanelShowsGiftsAndNewsAndItsExitRemovesTheAvatar() throws Exception {
        AccountTest.signIn("em", "5");
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == MapView.getInstance(), 3000));
        SceneObject avatar = MapView.getInstance().avatarObject();
        String[] expected = {"Quà 50 vàng: còn ", null, "Tin tức:"};
        // i takes only 0 and 2: the gift entry, then the news entry two '6' presses on.
        // expected[1] is never read.
        for (int i = 0; i < 3; i += 2) {
            Harness.press('5');
            for (int j = 0; j < i; ++j) {
                Harness.press('6');
            }
            Harness.press('5');
            assertTrue(shows(expected[i]));
            Harness.press('5');
        }
        // Three '6' presses reach the fourth entry. Its menu's first label is labelText[2], and
        // '5' returns to the map.
        Harness.press('5');
        Harness.press('6');
        Harness.press('6');
        Harness.press('6');
        Harness.press('5');
        Vector menu = (Vector)field(GameController.popupMenu, ItemList.class, "items");
        assertEquals(Labels.labelText[2], ((MenuItem)menu.elementAt(0)).label);
        Harness.press('5');
        assertSame(MapView.getInstance(), GameController.currentScreen);
        // A floating text is added first, so the final count of 0 shows that leaving with -7
        // clears the effects.
        GameController.addFloatingText("+1", 10, 10, 0, 100);
        Harness.press(-7);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        assertFalse(SceneManager.getInstance().objects.contains(avatar));
        assertEquals(0, Effects.count());
    }
}
