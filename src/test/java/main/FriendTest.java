/*
 * Covers friends, gifts, visits, stealing and sharing through keypresses, checking the static game
 * state after each step. Tests run in name order and build on each other: t0 starts from the start
 * screen, t1 opens the farm and keeps it and Lan's user id in statics, t2 and t3 visit Lan, t4
 * moves on to the next friend and steals, t5 goes home, and t6 pays the dog's bite from t4 before
 * showing the steal history. Menu entries are picked with AnimalTest's helpers, which press
 * without waiting for the popup.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.FarmScreen;
import unnamed.FriendInfo;
import unnamed.GameData;
import unnamed.GameMap;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.Point;
import unnamed.SkillInfo;
import unnamed.SpriteSheet;
import unnamed.Strings;

/**
 * Friends and visits, from the main menu against the server stand-in, whose players all have the
 * friends Lan and Minh, and a gift of 50 coins ready after two minutes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendTest {
    /**
     * Set in t1 once the farm is open; later tests read its commands.
     */
    static FarmScreen farm;
    /**
     * Lan's user id from t1, used to check which farm a visit shows.
     */
    static int lan;

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
    }

    static void waitDialog(String text) {
        // The expected text is also the failure message, so a timeout names the dialog that never
        // came.
        assertTrue(text, Harness.waitFor(() -> text.equals(GameController.getDialogText()), 3000));
    }

    /** The farm's main menu (left soft key), its friends entry: the visit menu, then choice. */
    static void visitMenu(int choice) {
        Harness.press(-6);
        // Farm menu entry 2 is friends; pick presses at once, so callers wait for whatever opens
        // next.
        AnimalTest.pick(2);
        AnimalTest.pick(choice);
    }

    @Test
    public void t0AVisitFromTheMainMenuBeforeTheFarmIsAVisit() throws Exception {
        // Main menu entry 8 lists the friends once both are loaded; picking the first visits that
        // farm before the own farm was ever opened, and the commands are still the visit's next
        // and home.
        AnimalTest.pick(8);
        assertTrue(Harness.waitFor(() -> GameData.friends.size() == 2 && GameController.popupMenu.active, 3000));
        AnimalTest.pick(0);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == FarmScreen.instance && GameController.getDialogText() != null, 5000));
        assertTrue(FarmScreen.visiting);
        assertEquals(Strings.NEXT, FarmScreen.instance.leftCommand.label);
        assertEquals(Strings.HOME, FarmScreen.instance.rightCommand.label);
        // Answers the visit question with its third choice, then the right soft key goes home to
        // map 24 under the player's own id; the game is resumed under its lock before the left
        // soft key.
        AnimalTest.pick(2);
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == GameMidlet.player.id && GameMap.mapId == 24, 5000));
        synchronized (GameController.class) {
            GameController.resume();
        }
        Harness.press(-6);
    }

    @Test
    public void t1FriendListFromMainMenuThenFarmMenuWithGifts() throws Exception {
        AnimalTest.pick(8);
        assertTrue(Harness.waitFor(() -> GameData.friends.size() == 2 && GameController.popupMenu.active, 3000));
        // Three entries: the two friends, Lan first with 5 in brackets, and a third entry, which
        // is picked next.
        assertEquals(3, AnimalTest.listed().size());
        assertEquals("Lan (5)", ((MenuItem) AnimalTest.listed().elementAt(0)).label);
        FriendInfo first = (FriendInfo) GameData.friends.elementAt(0);
        assertEquals("Lan", first.name);
        lan = first.userId;
        AnimalTest.pick(2);
        Harness.press(-6);
        AnimalTest.pick(7);
        assertTrue(Harness.waitFor(() -> FarmScreen.farmAnimals.size() == 5 && GameController.currentScreen == FarmScreen.instance, 5000));
        farm = FarmScreen.instance;
        // Coins before the gift, to check the 50 it pays.
        int coins = GameMidlet.player.currencies[1];

        visitMenu(0);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == Menu.getInstance(), 3000));
        // The friends panel opens on tab 1; 6 moves to a friend whose command is WAIT, and
        // choosing it with its first entry gives a dialog while the rain timer stays at 0.
        assertEquals(1, Menu.selectedTab);
        Harness.press('6');
        assertEquals(Strings.WAIT, Menu.getInstance().centerCommand.label);
        Harness.press('5');
        AnimalTest.pick(0);
        waitDialog("Bạn bè đã giúp, quà đã sẵn sàng");
        assertEquals(0, FarmScreen.rainTimer);
        Harness.press('5');
        // Opened again, the same friend offers REQUEST: the gift pays 50 coins and starts the rain
        // timer.
        visitMenu(0);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == Menu.getInstance(), 3000));
        Harness.press('6');
        assertEquals(Strings.REQUEST, Menu.getInstance().centerCommand.label);
        Harness.press('5');
        waitDialog("Bạn nhận được 50 vàng");
        assertEquals(coins + 50, GameMidlet.player.currencies[1]);
        assertTrue(FarmScreen.rainTimer > 0);
        Harness.press('5');
    }

    @Test
    public void t2VisitingAFriendShowsTheirFarmWithTheVisitCommands() throws Exception {
        visitMenu(0);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == Menu.getInstance(), 3000));
        Harness.press('1');
        // the details under the friends tab are the selected friend's name and level
        Vector lines = (Vector) FarmTest.field(Menu.class, "lines");
        // Moving right shows Minh at level 3, moving left goes back to Lan; 5 then visits her
        // farm, map 53, whose first animal's id is Lan's id times 100.
        Harness.press('6');
        assertEquals("Minh", lines.elementAt(0));
        assertEquals(Strings.levelPrefix + 3, lines.elementAt(1));
        Harness.press('4');
        assertEquals("Lan", lines.elementAt(0));
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == lan && GameController.getDialogText() != null, 5000));
        assertTrue(FarmScreen.visiting);
        assertEquals(53, GameMap.mapId);
        assertEquals(lan * 100, ((SpriteSheet) FarmScreen.farmAnimals.elementAt(0)).id);
        assertEquals(Strings.NEXT, farm.leftCommand.label);
        assertEquals(Strings.HOME, farm.rightCommand.label);
        // A visit's center command is stealing, and the visit question names the friend.
        assertEquals("Trộm", farm.centerCommand.label);
        assertEquals("Bạn muốn làm gì ở nông trại của Lan?", GameController.getDialogText());
    }

    @Test
    public void t3AVisitChoiceIsSentAndTheFarmReloaded() throws Exception {
        // The second choice is sent, and the reply is a dialog and Lan's 5 animals reloaded with
        // the first one hungry.
        AnimalTest.pick(1);
        waitDialog("Vật nuôi của Lan bị đói rồi");
        assertTrue(Harness.waitFor(() -> FarmScreen.farmAnimals.size() == 5 && ((SpriteSheet) FarmScreen.farmAnimals.elementAt(0)).hungry, 3000));
        Harness.press('5');
    }

    @Test
    public void t4NextFriendThenStealingAProductEarnsTheDogsBite() throws Exception {
        Harness.press(-6);
        // On a visit the left soft key opens a three-entry list whose second entry moves to the
        // second friend's farm; its question is answered with choice 2.
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active && AnimalTest.listed().size() == 3, 3000));
        AnimalTest.pick(1);
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == ((FriendInfo) GameData.friends.elementAt(1)).userId && GameController.getDialogText() != null, 5000));
        AnimalTest.pick(2);
        int coins = GameMidlet.player.currencies[1];
        SkillInfo eggs = SkillInfo.find(FarmScreen.bagItems, 50);
        // Eggs held before stealing; the bag may have none yet.
        int had = eggs == null ? 0 : eggs.count;
        Harness.press('5');
        Point stall = (Point) FarmScreen.fieldItems.elementAt(0);
        AnimalTest.standAt(stall.x, stall.y);
        assertTrue(Harness.waitFor(() -> farm.centerCommand != null, 2000));
        Harness.press('5');
        // Stealing from the stall adds its 2 eggs but charges nothing now: a pending damage of 20
        // is recorded instead.
        assertTrue(Harness.waitFor(() -> FarmScreen.pendingDamage == 20 && SkillInfo.find(FarmScreen.bagItems, 50) != null, 3000));
        assertEquals(had + 2, SkillInfo.find(FarmScreen.bagItems, 50).count);
        assertEquals(coins, GameMidlet.player.currencies[1]);
    }

    @Test
    public void t5HomeLeavesTheVisit() throws Exception {
        Harness.press(-7);
        // The right soft key leaves the visit: own id, map 24, and animals whose ids are the
        // player's id times 100.
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == GameMidlet.player.id && GameMap.mapId == 24, 5000));
        assertFalse(FarmScreen.visiting);
        assertEquals(GameMidlet.player.id * 100, ((SpriteSheet) FarmScreen.farmAnimals.elementAt(0)).id);
    }

    @Test
    public void t6StealListVisitTakesTheBiteThenTheHistory() throws Exception {
        int coins = GameMidlet.player.currencies[1];
        visitMenu(1);
        // Farm menu entry 2, choice 1, lists 3 entries; the first visits Lan, where the pending 20
        // is taken from the coins and the pending damage drops to 0. Going home costs nothing
        // more, and choice 2 of the friends menu then shows the steal history's dialog.
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active && AnimalTest.listed().size() == 3, 3000));
        AnimalTest.pick(0);
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == lan && FarmScreen.pendingDamage == 0, 5000));
        assertEquals(coins - 20, GameMidlet.player.currencies[1]);
        AnimalTest.pick(2);
        Harness.press(-7);
        assertTrue(Harness.waitFor(() -> FarmScreen.shopId == GameMidlet.player.id && GameMap.mapId == 24, 5000));
        assertEquals(coins - 20, GameMidlet.player.currencies[1]);
        visitMenu(2);
        waitDialog("Chưa ai trộm của bạn");
        Harness.press('5');
    }

    @Test
    public void t7SharingTheFarm() throws Exception {
        // Farm menu entry 6 shares the farm; the dialog names the player, and closing it leaves
        // the farm screen current.
        AnimalTest.farmMenu(6);
        waitDialog("Đã chia sẻ nông trại của " + GameMidlet.player.name + " lên trang 8");
        Harness.press('5');
        assertSame(farm, GameController.currentScreen);
    }
}
