package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import main.GameController;
import main.Harness;

public class SettingsTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    /**
     * Home screen, "Cài đặt": a tap turns touch lists on, volume 0 - 10 wraps to 100, save; the record and the
     * settings hold, and the panel opened again (also as a fresh program would) shows them.
     */
    @Test
    public void savesAppliesAndShowsAgain() throws Exception {
        // A tap at the corner closes the popup menu; only then does -7 open the settings.
        Harness.tap(1, 1);
        assertTrue(Harness.waitFor(() -> !GameController.popupMenu.active, 2000));
        Harness.press(-7);
        assertSame(SettingsScreen.getInstance(), GameController.currentScreen);
        Highlighter box = Highlighter.getInstance();
        Harness.tap(GameController.centerX, box.y + Highlighter.headerHeight + Units.padding + Units.lineHeight / 2);
        Harness.press('8');
        Harness.press('8');
        // '4' lowers the volume by 10, so from 0 it wraps to 100.
        Harness.press('4');
        Harness.press('5');
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
        assertTrue(Settings.touchMode);
        // The record stores the volume first, then the touch setting.
        DataInputStream record = ResourceTable.openRecord("avatarShowName");
        assertEquals(100, record.readByte());
        assertEquals(1, record.readByte());
        assertEquals(0, record.readByte());

        for (int restart = 0; restart < 2; ++restart) {
            if (restart == 1) {
                // The second pass drops the instance, so getInstance builds a panel that has to
                // read the saved record.
                SettingsScreen.instance = null;
            }
            Harness.press(-7);
            assertSame(SettingsScreen.getInstance(), GameController.currentScreen);
            // Slot 0 holds the touch setting, on (1) since the first tap.
            assertEquals(1, SettingsScreen.getInstance().slots[0]);
            Harness.press('5');
            record = ResourceTable.openRecord("avatarShowName");
            assertEquals(100, record.readByte());
        }
    }

    /**
     * A tap on the lower half of the panel's title neither changes nor selects a row; then 6
     * (twice: the setting stays): the panel still answers, and 5 saves and goes back.
     */
    @Test
    public void tapOnTitleKeepsPanelWorking() throws Exception {
        Harness.tap(1, 1);
        assertTrue(Harness.waitFor(() -> !GameController.popupMenu.active, 2000));
        Harness.press(-7);
        Highlighter box = Highlighter.getInstance();
        SettingsScreen editor = SettingsScreen.getInstance();
        java.lang.reflect.Field current = SettingsScreen.class.getDeclaredField("currentSlot");
        current.setAccessible(true);
        // A copy is needed, because the array itself would change along with the panel.
        int[] slots = editor.slots.clone();
        int slot = current.getInt(editor);
        // 2 px above the header's bottom edge, in its lower half.
        Harness.tap(GameController.centerX, box.y + Highlighter.headerHeight - 2);
        assertArrayEquals(slots, editor.slots);
        assertEquals(slot, current.getInt(editor));
        Harness.press('6');
        Harness.press('6');
        Harness.press('5');
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
    }
}
