/*
 * Checks the main menu that Harness.start() leaves open: its entries, key movement with wrap-round
 * and centring, the soft keys, and a touch fling that overshoots and eases back. All tests share
 * one started program and the one GameController.popupMenu, and read its private ItemList fields
 * through reflection. The class fixes no test order, so a test's starting selection depends on
 * where the previous one left the list.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ItemList;
import unnamed.Labels;
import unnamed.MainScreen;
import unnamed.MenuFactory;
import unnamed.MenuItem;
import unnamed.Texts;

public class MainMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    /**
     * Reads a declared ItemList field by name from the list now open, with access checks turned
     * off.
     */
    static Object field(String name) throws Exception {
        Field field = ItemList.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameController.popupMenu);
    }

    /**
     * Only for fields that hold an int, which reflection returns boxed as an Integer.
     */
    static int value(String name) throws Exception {
        return ((Integer)field(name)).intValue();
    }

    @Test
    public void startOpensTheMainMenuWithItsFourteenEntries() throws Exception {
        assertTrue(GameMidlet.player.id > 0);
        Vector items = (Vector)field("items");
        // Four account-menu labels (indexes 1, 0, 2, 4) come first, then mainMenu 5 and 6, then
        // mainMenu 0 to 7, so entries 5 and 6 appear twice and the list has 14 rows.
        String[] expected = {Labels.accountMenu[1], Labels.accountMenu[0], Labels.accountMenu[2], Labels.accountMenu[4],
            Labels.mainMenu[5], Labels.mainMenu[6], Labels.mainMenu[0], Labels.mainMenu[1], Labels.mainMenu[2],
            Labels.mainMenu[3], Labels.mainMenu[4], Labels.mainMenu[5], Labels.mainMenu[6], Labels.mainMenu[7]};
        assertEquals(expected.length, items.size());
        for (int i = 0; i < expected.length; ++i) {
            assertEquals(expected[i], ((MenuItem)items.elementAt(i)).label);
        }
    }

    @Test
    public void keysMoveTheSelectionAndWrap() throws Exception {
        assertEquals(0, field("selected"));
        Harness.press('8');
        assertEquals(1, field("selected"));
        // Key code -2 also moves down here, so the selection steps from 1 to 2.
        Harness.press(-2);
        assertEquals(2, field("selected"));
        // the selected row is centred in the list's height
        for (int i = 0; i < 4; ++i) {
            Harness.press('8');
        }
        // After four more presses the selection is row 6, so the centre of that row, 6*row +
        // row/2, less scrollTarget must be half the list's height; with row 20 and height 100,
        // scrollTarget is 130 - 50 = 80.
        int row = value("itemHeight");
        assertEquals(GameController.popupMenu.height / 2, 6 * row + row / 2 - value("scrollTarget"));
        for (int i = 0; i < 4; ++i) {
            Harness.press('2');
        }
        // From row 2, two presses reach row 0 and the third wraps round to the last index, 13; one
        // press down then wraps back to 0.
        Harness.press('2');
        Harness.press('2');
        Harness.press('2');
        assertEquals(13, field("selected"));
        Harness.press('8');
        assertEquals(0, field("selected"));
    }

    /**
     * The left soft key (Chọn) runs the selected entry, the about text; the right one (Quay lại)
     * closes the list; the main screen's Menu opens it again.
     */
    @Test
    public void softKeysSelectAndClose() throws Exception {
        ItemList list = GameController.popupMenu;
        assertEquals(Texts.selectLabel, list.leftCommand.label);
        assertEquals(Texts.backLabel, list.rightCommand.label);
        for (int i = 0; i < 5; ++i) {
            // Counting from row 0, five presses select row 5.
            Harness.press('8');
        }
        Harness.press(-6);
        assertTrue(Harness.waitFor(() -> MenuFactory.text.equals(GameController.getDialogText()), 3000));
        // OK dismisses the about text, and a second left soft key press must still leave the list
        // open.
        Harness.press('5');
        Harness.press(-6);
        assertTrue(list.active);
        Harness.press(-7);
        assertFalse(list.active);
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        Harness.press(-6);
        assertTrue(list.active);
    }

    /**
     * A quick drag up flings the list on past its end, by less than the pull past an end can
     * reach, and it eases back; a tap outside then closes the list.
     */
    @Test
    public void aFlingRunsOnPastTheEndAndATapOutsideThenCloses() throws Exception {
        ItemList list = GameController.popupMenu;
        // the list has slid up to its place
        Harness.frames(25);
        assertEquals(list.posY, value("baseY"));
        int x = list.posX + 10;
        int y = value("baseY") + list.height - 5;
        int reach = value("maxScroll") + value("contentSize") / 2;
        GameController.instance.pointerPressed(x, y);
        Harness.frames(2);
        GameController.instance.pointerDragged(x, y - 30);
        Harness.frames(4);
        // released one frame after the list took the pointer's place: 41 pixels in one frame
        for (boolean released = false; !released; Harness.sleep(5)) {
            // Holding the controller's lock stops the frame loop from running between the frame
            // check and the drag and release, so both land within the same frame.
            synchronized (GameController.class) {
                if (GameController.frameCount % 3 == 0) {
                    GameController.instance.pointerDragged(x, y - 71);
                    GameController.instance.pointerReleased(x, y - 71);
                    released = true;
                }
            }
        }
        // Samples scrollPos every 5 ms for 45 frames and keeps the largest value, which is how far
        // the fling carried the list.
        int most = 0;
        for (int end = GameController.frameCount + 45; GameController.frameCount < end; Harness.sleep(5)) {
            most = Math.max(most, value("scrollPos"));
        }
        assertTrue(most > value("maxScroll"));
        assertTrue(most < reach);
        // After the overshoot the list must settle exactly at maxScroll.
        assertEquals(value("maxScroll"), value("scrollPos"));
        // The point (1, 1) lies outside the list, so the tap closes it.
        Harness.tap(1, 1);
        assertFalse(list.active);
        Harness.press(-6);
        assertTrue(list.active);
    }
}
