/*
 * Drives the farm's animal features with keypresses and checks the results in the game's static
 * state. The tests run in name order and share one farm opened in openFarm, so each starts where
 * the previous one left off: t2 feeds the young hen, t4 sells the fish, t6 appends a hen, and the
 * indexes into farmAnimals assume that history. Helpers move the player by writing positions
 * directly, pick entries by pressing 8 then 5, and read private fields by reflection.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.FarmScreen;
import unnamed.GameMap;
import unnamed.HerdAnimal;
import unnamed.ItemList;
import unnamed.MenuItem;
import unnamed.PenAnimal;
import unnamed.Point;
import unnamed.SkillInfo;
import unnamed.SpecialAnimal;
import unnamed.SpriteSheet;

/**
 * The farm's animals and pests, from the main menu's farm entry against the server stand-in,
 * whose new farm has two hens (one grown with 2 eggs, one young and hungry), a sick pig (health
 * 40, 1 product), a fish, a dog and a pest house with 3 pests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnimalTest {
    /**
     * The farm screen captured once the farm has loaded; later tests read its commands.
     */
    static FarmScreen farm;

    @BeforeClass
    public static void openFarm() throws Exception {
        Harness.start();
        // Entry 7 of the main menu, reached from the start screen; the wait needs all 5 animals in
        // farmAnimals, not just the screen switch, before any test reads them.
        pick(7);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == FarmScreen.instance && FarmScreen.farmAnimals.size() == 5, 5000));
        farm = FarmScreen.instance;
    }

    /** Chooses entry index of the open list. */
    static void pick(int index) {
        // Each 8 moves the selection down one entry and 5 confirms, so index 0 confirms the
        // current entry at once; the count is from the top only when the list opens on its first
        // entry.
        for (int i = 0; i < index; i++) {
            Harness.press('8');
        }
        Harness.press('5');
    }

    static Vector listed() {
        try {
            // ItemList keeps its entries in a private field, read here from the open popup menu; a
            // reflection failure becomes an IllegalStateException so the test fails with the cause
            // attached.
            Field field = ItemList.class.getDeclaredField("items");
            field.setAccessible(true);
            return (Vector) field.get(GameController.popupMenu);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void standAt(int x, int y) {
        // Position and destination are set together so the player does not walk back, under the
        // GameController class lock that the other writes to game state here also take; three
        // frames then let the game refresh its selection.
        synchronized (GameController.class) {
            GameMidlet.player.x = GameMidlet.player.destX = x;
            GameMidlet.player.y = GameMidlet.player.destY = y;
        }
        Harness.frames(3);
    }

    /** Walks to an animal that stays put, which selects it. */
    static SpriteSheet standBy(int index) {
        // Setting the animal's destination to where it is keeps it from wandering off before the
        // player, placed on the same spot, selects it; the wait of up to 2 seconds needs both the
        // selection and a center command.
        SpriteSheet animal = (SpriteSheet) FarmScreen.farmAnimals.elementAt(index);
        synchronized (GameController.class) {
            animal.destX = animal.x;
            animal.destY = animal.y;
            GameMidlet.player.x = GameMidlet.player.destX = animal.x;
            GameMidlet.player.y = GameMidlet.player.destY = animal.y;
        }
        assertTrue(Harness.waitFor(() -> GameMap.selectedObject == animal && farm.centerCommand != null, 2000));
        return animal;
    }

    static SkillInfo stock(int id) {
        // Null when the stock holds no entry with that id, which t3 uses to see that item 120 was
        // used up.
        return SkillInfo.find(FarmScreen.stockItems, id);
    }

    @Test
    public void t1AnimalsArePlacedGrownGroupedWithStallsAndBubbles() throws Exception {
        Vector goods = FarmScreen.farmAnimals;
        // Indexes 0 and 1 are the hens, 2 the pig, 3 the fish and 4 the dog, all of them also on
        // the map's animal list.
        assertTrue(goods.elementAt(0) instanceof HerdAnimal && goods.elementAt(2) instanceof PenAnimal && goods.elementAt(4) instanceof SpecialAnimal);
        assertTrue(GameMap.animals.containsAll(goods));
        SpriteSheet hen = (SpriteSheet) goods.elementAt(0);
        // The grown hen is at stage 2 and the young one at stage 0, grouped under the grown hen
        // through leaderId.
        assertEquals(2, hen.stage);
        assertEquals(0, ((SpriteSheet) goods.elementAt(1)).stage);
        assertEquals(hen.id, ((HerdAnimal) goods.elementAt(1)).leaderId);
        // The stall at field item 0 has id 50, the same id that t5 later finds in the bag; the
        // first sell item has id 52.
        assertEquals(50, ((Point) FarmScreen.fieldItems.elementAt(0)).id);
        assertEquals(52, ((Point) FarmScreen.sellItems.elementAt(0)).id);
        SpriteSheet pig = (SpriteSheet) goods.elementAt(2);
        // The private autoTickCounter is pushed to 250 before every frame, for at most 200 frames,
        // to bring on the automatic tick that gives the sick pig its bubble; the dog must still
        // have none.
        Field counter = FarmScreen.class.getDeclaredField("autoTickCounter");
        counter.setAccessible(true);
        for (int i = 0; i < 200 && pig.bubble == null; i++) {
            counter.setInt(null, 250);
            Harness.frames(1);
        }
        assertNotNull(pig.bubble);
        assertNull(((SpriteSheet) goods.elementAt(4)).bubble);
    }

    /** The farm's menu: the left soft key's main menu, its farm entry, then choice. */
    static void farmMenu(int choice) {
        Harness.press(-6);
        pick(1);
        pick(choice);
    }

    static int coins() {
        // Coins are the player's currency at index 1; the price checks compare it before and
        // after.
        return GameMidlet.player.currencies[1];
    }

    @Test
    public void t2FeedIsThrownAndEatenAndPondFeedFallsInThePond() throws Exception {
        // Index 1 is the young hen, hungry from the start.
        SpriteSheet hen = standBy(1);
        assertTrue(hen.hungry);
        Harness.press('5');
        Vector entries = listed();
        // Four entries: the first a feed with a count of 5 in its label, the last labelled Kho.
        assertEquals(4, entries.size());
        assertEquals("Cám(5)", ((MenuItem) entries.elementAt(0)).label);
        assertEquals("Kho", ((MenuItem) entries.elementAt(3)).label);
        pick(0);
        // Throwing the feed puts 3 entries in the first page buffer; the wait needs that buffer
        // and the map's effects to empty, after which the hen is fed and stock item 115 has gone
        // from 5 to 4.
        assertEquals(3, FarmScreen.pageBuffers[0].size());
        assertTrue(Harness.waitFor(() -> FarmScreen.pageBuffers[0].isEmpty() && GameMap.effects.isEmpty(), 5000));
        assertFalse(hen.hungry);
        assertEquals(4, stock(115).count);

        // This spot selects no object yet still offers a center command; its first list entry is
        // the pond feed, which fills the second buffer with 3 entries and takes stock item 117
        // down to 3.
        standAt(612, 252);
        assertTrue(Harness.waitFor(() -> farm.centerCommand != null && GameMap.selectedObject == null, 2000));
        Harness.press('5');
        assertEquals("Thức ăn cá", ((MenuItem) listed().elementAt(0)).label);
        pick(0);
        assertEquals(3, FarmScreen.pageBuffers[1].size());
        assertTrue(Harness.waitFor(() -> FarmScreen.pageBuffers[1].isEmpty(), 5000));
        assertEquals(3, stock(117).count);
    }

    @Test
    public void t3CareWalkThroughTreatsThenGivesTonicThenEnds() throws Exception {
        SpriteSheet pig = (SpriteSheet) FarmScreen.farmAnimals.elementAt(2);
        // Farm menu entry 5 enters command mode with the sick pig already selected and its center
        // command set to treat it.
        farmMenu(5);
        assertTrue(FarmScreen.inCommandMode);
        assertEquals(pig, GameMap.selectedObject);
        assertEquals("Trị bệnh", farm.centerCommand.label);
        Harness.press('5');
        // Treating clears the pig's first disease and switches the center command to the tonic;
        // the tonic then raises health from 40 to 70, uses up stock item 120 and ends command mode
        // with a dialog, which the last 5 closes.
        assertTrue(Harness.waitFor(() -> "Thuốc bổ".equals(farm.centerCommand.label), 5000));
        assertFalse(pig.diseases[0]);
        Harness.press('5');
        String none = "Không có vật nuôi nào bị bệnh";
        assertTrue(Harness.waitFor(() -> none.equals(GameController.getDialogText()), 5000));
        assertEquals(70, pig.health);
        assertFalse(FarmScreen.inCommandMode);
        assertNull(stock(120));
        Harness.press('5');
    }

    @Test
    public void t4SellingAnAnimalRemovesItAndPays() throws Exception {
        int before = coins();
        // The fish is at index 3; -7 is the right soft key, whose list's first entry sells it for
        // 16 coins and removes it from both the farm and map lists.
        SpriteSheet fish = standBy(3);
        Harness.press(-7);
        pick(0);
        assertTrue(Harness.waitFor(() -> !FarmScreen.farmAnimals.contains(fish), 3000));
        assertFalse(GameMap.animals.contains(fish));
        assertEquals(before + 16, coins());
    }

    @Test
    public void t5CollectingAtTheStallFillsTheBag() throws Exception {
        // The stall holds the grown hen's 2 eggs; its center command must read Thu before 5
        // collects them into the bag under id 50 and resets the hen's produce to 0.
        Point stall = (Point) FarmScreen.fieldItems.elementAt(0);
        standAt(stall.x, stall.y);
        assertTrue(Harness.waitFor(() -> "Thu".equals(farm.centerCommand == null ? null : farm.centerCommand.label), 2000));
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> SkillInfo.find(FarmScreen.bagItems, 50) != null, 3000));
        assertEquals(2, SkillInfo.find(FarmScreen.bagItems, 50).count);
        assertEquals(0, ((SpriteSheet) FarmScreen.farmAnimals.elementAt(0)).produce);
    }

    @Test
    public void t6BuyingAnAnimalInTheShop() throws Exception {
        int before = coins();
        int count = FarmScreen.farmAnimals.size();
        // Farm menu entry 0 is the shop; four presses of 6 move the selection to the fifth item, a
        // hen of type 50 that costs 100 coins and is appended to farmAnimals.
        farmMenu(0);
        for (int i = 0; i < 4; i++) {
            Harness.press('6');
        }
        Harness.press('5');
        pick(0);
        assertTrue(Harness.waitFor(() -> FarmScreen.farmAnimals.size() == count + 1, 3000));
        SpriteSheet hen = (SpriteSheet) FarmScreen.farmAnimals.lastElement();
        assertEquals(50, hen.typeId);
        assertTrue(GameMap.animals.contains(hen));
        assertEquals(before - 100, coins());
        // 5 and then the right soft key leave the shop, so the next test starts on the farm.
        Harness.press('5');
        Harness.press(-7);
    }

    @Test
    public void t7PestsAreCollectedThenTheHouseUpgraded() throws Exception {
        int before = coins();
        // The pest house is the map object of type 849; the last match found is kept.
        unnamed.MapObject house = null;
        for (int i = 0; i < GameMap.objects.size(); i++) {
            if (((unnamed.MapObject) GameMap.objects.elementAt(i)).type == 849) {
                house = (unnamed.MapObject) GameMap.objects.elementAt(i);
            }
        }
        standAt(house.x, house.y);
        Harness.press('5');
        // Its first entry collects the 3 pests, which land in the collection under id 151 and
        // leave the pest count at 0.
        assertEquals("Thu(3)", ((MenuItem) listed().elementAt(0)).label);
        pick(0);
        assertTrue(Harness.waitFor(() -> FarmScreen.findGoodInCollection(151) != null, 3000));
        assertEquals(3, FarmScreen.findGoodInCollection(151).count);
        assertEquals(0, FarmScreen.pestState.count);
        // Opening the house again and picking its first entry leads to a confirmation dialog;
        // confirming raises the house to level 2 for 600 coins.
        Harness.press('5');
        pick(0);
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active && GameController.getDialogText() != null, 3000));
        pick(0);
        assertTrue(Harness.waitFor(() -> FarmScreen.pestState.level == 2, 3000));
        assertEquals(before - 600, coins());
        assertEquals("Tổ sâu đã lên cấp 2", GameController.getDialogText());
    }
}
