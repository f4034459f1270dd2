package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameController;
import main.GameMidlet;
import main.Harness;

/**
 * The item, skill and stats menus, reached from the utilities panel's items (2) and shop
 * (1) icons, against the server stand-in. Tests run in name order: the shop follows the item list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemMenuTest {
    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    /** From the main screen: the centre command opens the utilities panel, then the icon's cell is chosen. */
    static void icon(int index, int tab) throws Exception {
        // The resume runs under the controller's lock; '5' then opens the utilities panel, and the
        // wait lasts until Menu is current and no request is pending, before '3' steps through the
        // tabs.
        synchronized (GameController.class) {
            GameController.resume();
        }
        Harness.frames(2);
        Harness.press('5');
        pick(index);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == Menu.getInstance() && !GameController.isWaiting(), 3000));
        for (int i = 0; i < tab; ++i) {
            Harness.press('3');
        }
    }

    /** Moves the strip's selection to the cell and chooses it. */
    static void pick(int index) throws Exception {
        // Reads the selection again after each press, stepping right with '6' or left with '4'
        // until the selection reaches the cell.
        for (int at; (at = ((Integer)field(GameController.popupMenu, ItemList.class, "selected")).intValue()) != index;) {
            Harness.press(at < index ? '6' : '4');
        }
        Harness.press('5');
    }

    static Object field(Object object, Class type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static Vector shown() throws Exception {
        // The rows shown are the ones in the lists entry at Menu.selectedTab.
        return ((Vector[])field(Menu.getInstance(), Menu.class, "lists"))[Menu.selectedTab];
    }

    static String lines() throws Exception {
        Harness.frames(2);
        // Waiting two frames lets the detail lines for the new selection be built; their toString
        // gives the "[a, b]" form that the tests compare.
        return field(null, Menu.class, "lines").toString();
    }

    static void answer(String question, String text) {
        assertTrue(Harness.waitFor(() -> question.equals(GameController.getDialogText()), 3000));
        Harness.press('5');
        // The expected text is also the assertion's message, so a failure names the answer that
        // never came.
        assertTrue(text, Harness.waitFor(() -> text.equals(GameController.getDialogText()), 3000));
        assertSame(MainScreen.getInstance(), GameController.currentScreen);
    }

    static void paints() {
        // Paints the Menu into an off-screen image under the lock, so the test only proves that
        // painting does not throw in the current state.
        Image image = Image.createImage(GameController.screenWidth, GameController.fullHeight);
        synchronized (GameController.class) {
            Menu.getInstance().paint(image.getGraphics());
        }
    }

    @Test
    public void followingATargetPollsUntilTheHeroIsInItsArea() throws Exception {
        // A second player signed in on its own socket gives tab 3 exactly one row to choose.
        Harness.otherPlayer("ban");
        icon(2, 3);
        assertEquals(1, shown().size());
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> GameScreen.selected != GameMidlet.hero, 3000));
        assertEquals("ban", GameScreen.selected.name);
        assertTrue(GameScreen.selected.areaId != GameMidlet.hero.areaId);
        Harness.press('3');
        paints();
        // Following shows the first thread message at once, and then, within 6 seconds, the second
        // one once the hero's area matches the target's; the loop has stopped by then.
        Harness.press(-6);
        assertEquals(Messages.threadMessages[0], GameController.getDialogText());
        assertTrue(Harness.waitFor(() -> Messages.threadMessages[1].equals(GameController.getDialogText()), 6000));
        assertEquals(GameScreen.selected.areaId, GameMidlet.hero.areaId);
        assertFalse(LoopingTask.running);
    }

    @Test
    public void itemListShowsTheSelectedDetailsAndUsesTheChosenItem() throws Exception {
        icon(2, 0);
        assertEquals(4, shown().size());
        paints();
        Harness.press('6');
        assertEquals("[Tỉ lệ: 60%, Bùa may mắn, Hết hạn sau 3 ngày, Mô tả: Tăng 5 may mắn]", lines());
        Harness.press('6');
        assertEquals("[Tỉ lệ: 80%, Thẻ Sói xám, Mô tả: Gọi một con sói]", lines());
        // Sói is a monster card, a locked kind: choosing it to use offers nothing.
        Harness.press('6');
        Harness.press('5');
        assertNull(GameController.getDialogText());
        // Three presses left return from the wolf card to the first row, the healing potion, and
        // using it leaves one row fewer.
        Harness.press('4');
        Harness.press('4');
        Harness.press('4');
        Harness.press('5');
        answer(Strings.confirmTexts[0], "Đã dùng Bình máu");
        icon(2, 0);
        assertEquals(3, shown().size());
    }

    @Test
    public void levelCommandSendsTheLevelAndTheTableValue() throws Exception {
        icon(2, 2);
        Harness.press(-6);
        assertTrue(Harness.waitFor(() -> "Đã ghi cấp 5 (97)".equals(GameController.getDialogText()), 3000));
    }

    @Test
    public void shopBuysSellsAndCombines() throws Exception {
        icon(1, 0);
        Harness.press('6');
        Harness.press('6');
        // In the shop the description line is 5, where the item list showed the card's text.
        assertEquals("[Tỉ lệ: 80%, Thẻ Sói xám, Mô tả: 5]", lines());
        Harness.press('5');
        answer(Strings.confirmTexts[2], "Đã mua 1 Sói xám");
        icon(1, 1);
        Harness.press('5');
        answer(Strings.confirmTexts[1], "Đã bán Bùa may mắn");
        icon(1, 2);
        Harness.press('5');
        answer(Strings.confirmTexts[3], "Đã ghép Sói xám");
    }

    @Test
    public void skillListShowsTheSkillAndUsesIt() throws Exception {
        icon(2, 1);
        assertEquals("[Cầu lửa, Hiệu lực: 120 điểm, Cấp: 5]", lines());
        Harness.press('5');
        answer(Strings.skillQuestion, "Đã dùng kỹ năng Cầu lửa");
    }

    @Test
    public void slotStripSendsTheFilledSlotAndIgnoresTheEmptyOne() throws Exception {
        icon(2, 0);
        // The left soft key opens the slot strip: two filled cells, then the empty one, which
        // closes the strip without sending anything.
        Harness.press(-6);
        Vector cells = (Vector)field(GameController.popupMenu, ItemList.class, "items");
        assertTrue(cells.elementAt(0) instanceof SpriteEntry);
        assertTrue(cells.elementAt(1) instanceof SpriteEntry);
        assertEquals(Strings.emptySlot, ((MenuItem)cells.elementAt(2)).label);
        pick(2);
        assertFalse(GameController.popupMenu.active);
        assertSame(Menu.getInstance(), GameController.currentScreen);
        Harness.press(-6);
        pick(0);
        // Choosing filled cell 0 takes it off, and after the menu reopens the hero's first slot
        // holds -1.
        assertTrue(Harness.waitFor(() -> "Đã tháo ô 1".equals(GameController.getDialogText()), 3000));
        icon(2, 0);
        assertEquals(-1, GameMidlet.hero.slots[0]);
    }

    @Test
    public void statsShowTheValuesTheServerSent() throws Exception {
        icon(2, 2);
        // Tab 2 holds two rows, the first of them a stats panel, and the hero's fields hold the
        // values that the server sent.
        assertEquals(2, shown().size());
        assertTrue(shown().elementAt(0) instanceof StatsPanelEntry);
        assertEquals(12, GameMidlet.hero.attack);
        assertEquals(5, GameMidlet.hero.defensePercent);
        assertEquals(5, GameMidlet.heroStats.strength);
        assertEquals(1, GameMidlet.heroStats.luck);
        paints();
    }
}
