/*
 * Checks the owner's farm end to end: each test resets the farm on the server with fresh, may
 * back-date plots or change item tables there through the OnServer methods, then enters the farm
 * from the main menu and plays it with keypresses. OnServer runs in the server's process, reached
 * by Harness.onServer with the class name, a method name and int arguments, and its return value
 * comes back as a string. FarmScaleTest reuses these helpers with its own device size.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import server.FarmService;
import server.World;
import unnamed.FarmScreen;
import unnamed.GameMap;
import unnamed.GameWorld;
import unnamed.Plot;
import unnamed.SkillInfo;

/**
 * The farm's own plots, shop, storage, sync and lists, each reached from the main menu against
 * the server stand-in.
 */
public class FarmTest {
    /**
     * me is the player's id, whose farm the server resets; plotCount is the plot count fresh
     * returns, which enter waits for.
     */
    static int me, plotCount;
    /**
     * The nested class OnServer by its binary name, with $ before the nested name, as
     * Harness.onServer is given it.
     */
    static final String ON_SERVER = "main.FarmTest$OnServer";

    @BeforeClass
    public static void start() throws Exception {
        Harness.start();
        me = GameMidlet.player.id;
    }

    /** Set-ups and checks that run in the stand-in's process (Harness.onServer). */
    static final class OnServer {
        /** A fresh farm and 2000 coins; gives the farm's plot count. */
        static int fresh(int me) {
            // Every player gets 2000 coins, not just the one whose farm is reset.
            for (java.util.Enumeration e = World.players.elements(); e.hasMoreElements(); ) {
                ((World.Player) e.nextElement()).coins = 2000;
            }
            FarmService.reset();
            return FarmService.farm(me).plots.size();
        }

        /** Table 0 seeds, 1 bag: with no entries, or one more. */
        static void items(int me, int table, int id, int count) {
            // A count of 0 empties the whole table and ignores the id; any other count appends a
            // new [id, count] pair, even when that id is already there.
            Vector items = FarmService.farm(me).items[table];
            if (count == 0) {
                items.removeAllElements();
            } else {
                items.addElement(new int[]{id, count});
            }
        }

        /** Plot i grows the crop, planted and watered that many minutes ago, with weeds (1) and its fertility. */
        static void plot(int me, int i, int crop, int plantedAgo, int wateredAgo, int wither, int weedy, int fertility) {
            FarmService.Plot p = (FarmService.Plot) FarmService.farm(me).plots.elementAt(i);
            p.crop = crop;
            // Times are back-dated from now in minutes: plantedAgo 120 puts the planting 7,200,000
            // ms in the past, which the client shows as ripe in harvestsRipePlot.
            p.planted = System.currentTimeMillis() - plantedAgo * 60000L;
            p.watered = System.currentTimeMillis() - wateredAgo * 60000L;
            p.wither = wither;
            // Only 1 makes the plot weedy; any other value clears the weeds.
            p.weedy = weedy == 1;
            p.fertility = fertility;
        }

        static int crop(int me, int i) {
            return ((FarmService.Plot) FarmService.farm(me).plots.elementAt(i)).crop;
        }
    }

    /** A fresh farm and 2000 coins on the server; tests change it before the player enters. */
    static void fresh() {
        // The server's reply is a string; a reply that is not a number would throw here.
        plotCount = Integer.parseInt(Harness.onServer(ON_SERVER, "fresh", me));
    }

    static void plot(int i, int crop, int plantedAgo, int wateredAgo, int wither, int weedy, int fertility) {
        Harness.onServer(ON_SERVER, "plot", me, i, crop, plantedAgo, wateredAgo, wither, weedy, fertility);
    }

    /** Main screen, Menu, "Nông trại" (main menu entry 7), until the farm is shown. */
    static void enter() {
        // Resumes the game under its lock, then waits for the farm screen, no pending wait and as
        // many plots as the server reported, letting two more frames run after that.
        synchronized (GameController.class) {
            GameController.resume();
        }
        Harness.press(-6);
        choose(7);
        assertTrue(Harness.waitFor(() -> GameController.currentScreen == FarmScreen.instance && !GameController.isWaiting()
                && FarmScreen.plots.size() == plotCount, 5000));
        Harness.frames(2);
    }

    static void choose(int index) {
        // Waits up to 3 seconds for the popup to open before moving, unlike AnimalTest.pick, which
        // presses at once.
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active, 3000));
        for (int i = 0; i < index; i++) {
            Harness.press('8');
        }
        Harness.press('5');
    }

    /** Stands left of a plot, facing it, so it is selected. */
    static Plot standAt(int index) {
        Plot plot;
        synchronized (GameController.class) {
            plot = (Plot) FarmScreen.plots.elementAt(index);
            // 18 pixels left of the plot's column and 12 past its row's start, with direction 0;
            // the lock keeps the game loop from moving the player between the writes.
            GameMidlet.player.x = GameMidlet.player.destX = plot.col * GameMap.tileSize - 18;
            GameMidlet.player.y = GameMidlet.player.destY = plot.row * GameMap.tileSize + 12;
            GameMidlet.player.direction = 0;
        }
        Harness.frames(3);
        return plot;
    }

    static void until(java.util.function.BooleanSupplier c) {
        // Gives slow server round trips up to 8 seconds.
        assertTrue(Harness.waitFor(c, 8000));
    }

    static Object field(Class c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            // The value is read from FarmScreen.instance; for a static field Field.get ignores
            // that object.
            return f.get(FarmScreen.instance);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SkillInfo seed(int id) {
        // Seeds the player carries sit in FarmScreen's private carriedItems list.
        return SkillInfo.find((Vector) field(FarmScreen.class, "carriedItems"), id);
    }

    @Test
    public void entersOwnFarmAndWalks() throws Exception {
        fresh();
        FarmScreen.reloadFlag = true;
        enter();
        Plot p = (Plot) FarmScreen.plots.elementAt(5);
        // Map 24 is 30 tiles wide, so plot 5 at column 3, row 4 sits at index 4 * 30 + 3 = 123 in
        // both the tile and layer arrays.
        assertEquals(24, GameMap.mapId);
        assertEquals(30, GameMap.width);
        assertEquals(11, FarmScreen.instance.gridCells[3].x);
        assertEquals(3, p.col);
        assertEquals(4, p.row);
        assertEquals(35, GameMap.tiles[p.row * 30 + p.col]);
        assertEquals(51, GameMap.layer[p.row * 30 + p.col]);
        assertEquals(FarmScreen.spawnX, GameMidlet.player.x);
        assertEquals(GameMidlet.player.name, field(FarmScreen.class, "shopName"));
        // Holding 6 for six frames must move the player right of the spawn point; press and
        // release are sent separately to make it a hold.
        GameController.instance.keyPressed('6');
        Harness.frames(6);
        GameController.instance.keyReleased('6');
        assertTrue(GameMidlet.player.x > FarmScreen.spawnX);
    }

    @Test
    public void clearsAndPlants() throws Exception {
        fresh();
        enter();
        // Plot 0 of a fresh farm needs clearing: the first entry of its list clears it to tile 34,
        // and the next action waits until currentAction is back at -1.
        Plot plot = standAt(0);
        Harness.press('5');
        choose(0);
        until(() -> plot.tile == 34);
        until(() -> FarmScreen.currentAction == -1);
        // With the plot cleared the same key plants seed 1, giving tile 37, 4 of that seed still
        // carried, and crop 1 on the server's plot 0.
        Harness.press('5');
        choose(0);
        until(() -> plot.cropId == 1);
        assertEquals(37, plot.tile);
        assertEquals(4, seed(1).count);
        assertEquals("1", Harness.onServer(ON_SERVER, "crop", me, 0));
    }

    @Test
    public void toldWhenNoSeeds() {
        fresh();
        Harness.onServer(ON_SERVER, "items", me, 0, 0, 0);
        enter();
        Plot plot = standAt(1);
        // Here 5 clears plot 1 without a list, and the second 5, with nothing to plant, brings the
        // no-seeds dialog; String.valueOf turns a missing dialog into the text null, so the check
        // simply fails.
        Harness.press('5');
        until(() -> plot.tile == 34 && FarmScreen.currentAction == -1);
        Harness.press('5');
        until(() -> String.valueOf(GameController.getDialogText()).startsWith("Kho của bạn đã hết hạt giống"));
        Harness.press('5');
    }

    @Test
    public void harvestsRipePlot() {
        fresh();
        // Crop 1 planted 120 minutes ago is ripe at stage 5; harvesting puts 10 of it in the bag
        // and moves the plot to stage 6.
        plot(0, 1, 120, 0, 0, 0, 100);
        enter();
        Plot plot = standAt(0);
        assertEquals(5, plot.stage);
        Harness.press('5');
        until(() -> SkillInfo.find(FarmScreen.bagItems, 1) != null);
        assertEquals(10, SkillInfo.find(FarmScreen.bagItems, 1).count);
        assertEquals(6, plot.stage);
    }

    @Test
    public void watersDryPlotAndClearsDeadOne() {
        fresh();
        // Plot 0 was last watered 120 minutes ago and shows the dry tile 36; plot 1 has wither 100
        // and is cleared by a single 5, after which the server's crop is -1.
        plot(0, 1, 0, 120, 0, 0, 100);
        plot(1, 1, 0, 0, 100, 0, 100);
        enter();
        Plot plot = standAt(0);
        assertEquals(36, plot.tile);
        Harness.press('5');
        until(() -> !plot.dry && plot.tile == 37 && FarmScreen.currentAction == -1);
        Plot dead = standAt(1);
        Harness.press('5');
        until(() -> dead.tile == 34 && "-1".equals(Harness.onServer(ON_SERVER, "crop", me, 1)));
    }

    @Test
    public void usesPlotItems() {
        fresh();
        // Plot 0 is weedy with fertility 40. The first 5 weeds it, using the last stock item 114;
        // the second opens a list whose fourth entry, three presses of 6 away, raises fertility to
        // 100 and leaves one of stock item 111.
        plot(0, 1, 0, 0, 0, 1, 40);
        enter();
        Plot plot = standAt(0);
        Harness.press('5');
        until(() -> !plot.weedy && SkillInfo.find(FarmScreen.stockItems, 114) == null && FarmScreen.currentAction == -1);
        Harness.press('5');
        assertTrue(Harness.waitFor(() -> GameController.popupMenu.active, 3000));
        for (int i = 0; i < 3; i++) {
            Harness.press('6');
        }
        Harness.press('5');
        until(() -> plot.fertility == 100 && SkillInfo.find(FarmScreen.stockItems, 111).count == 1);
    }

    @Test
    public void picksPlotsToHarvest() {
        fresh();
        // Two ripe plots at 10 each, so picking both brings the bag to 20.
        plot(0, 1, 120, 0, 0, 0, 100);
        plot(1, 1, 120, 0, 0, 0, 100);
        enter();
        standAt(2);
        Harness.press(-6);
        choose(1);
        // Farm menu entry 3 starts picking plots with the left command turned to BACK; after the
        // held 5, 8 moves to the other plot and 5 picks it, and leaving with the left soft key
        // resets selectedPlot to -1.
        choose(3);
        // 5 held picks the marked plot and picking goes on
        GameController.instance.keyPressed('5');
        Harness.frames(3);
        GameController.instance.keyReleased('5');
        assertEquals(unnamed.Strings.BACK, FarmScreen.instance.leftCommand.label);
        Harness.press('8');
        Harness.press('5');
        until(() -> SkillInfo.find(FarmScreen.bagItems, 1) != null && SkillInfo.find(FarmScreen.bagItems, 1).count == 20);
        Harness.press(-6);
        assertEquals(-1, FarmScreen.selectedPlot);
    }

    @Test
    public void buysLandAndUpgradesSoilAndField() {
        fresh();
        enter();
        int coins = GameMidlet.player.currencies[1];
        synchronized (GameController.class) {
            // Column 3, row 5, with standAt's offsets, is land not yet bought: 5 buys it, raising
            // the plot count to seven for 600 coins.
            GameMidlet.player.x = GameMidlet.player.destX = 3 * GameMap.tileSize - 18;
            GameMidlet.player.y = GameMidlet.player.destY = 5 * GameMap.tileSize + 12;
        }
        Harness.frames(3);
        Harness.press('5');
        until(() -> FarmScreen.plots.size() == 7);
        assertEquals(coins - 600, GameMidlet.player.currencies[1]);
        standAt(0);
        Harness.press('5');
        // Entry 1 of plot 0's list upgrades its soil to type 2; command 3, called directly under
        // the lock, widens the map from 30 to 31 columns.
        choose(1);
        until(() -> ((Plot) FarmScreen.plots.elementAt(0)).soilType == 2);
        synchronized (GameController.class) {
            FarmScreen.instance.onCommand(3);
        }
        until(() -> GameMap.width == 31);
    }

    @Test
    public void cropsGrowAndFarmReloads() throws Exception {
        fresh();
        plot(0, 1, 0, 0, 0, 0, 100);
        enter();
        Plot plot = (Plot) FarmScreen.plots.elementAt(0);
        synchronized (GameController.class) {
            // One second short of 3600 lets the plot reach stage 5 during the wait.
            plot.growSeconds = 3599;
        }
        until(() -> plot.stage == 5);
        java.lang.reflect.Field f = FarmScreen.class.getDeclaredField("lastTickTime");
        f.setAccessible(true);
        synchronized (GameController.class) {
            // Back-dating the last tick by 301 seconds, just over five minutes, brings a reload
            // that replaces the Plot objects, so plot 0 is no longer the same object.
            f.setLong(FarmScreen.instance, System.currentTimeMillis() - 301000);
        }
        until(() -> FarmScreen.plots.elementAt(0) != plot);
    }

    @Test
    public void buysInShopAndSellsFromStorage() throws Exception {
        fresh();
        // Puts 10 of item 1 in the bag table on the server before entering.
        Harness.onServer(ON_SERVER, "items", me, 1, 1, 10);
        enter();
        int coins = GameMidlet.player.currencies[1];
        Harness.press(-6);
        choose(1);
        // Farm menu entry 1, then 0, opens the shop; 9 and 5 pick a seed and confirm, bringing
        // carried seed 1 to 7 for 20 coins.
        choose(0);
        until(() -> GameController.currentScreen == unnamed.Menu.getInstance());
        Harness.press('9');
        Harness.press('5');
        choose(0);
        until(() -> seed(1).count == 7);
        assertEquals(coins - 20, GameMidlet.player.currencies[1]);
        Harness.press(-7);
        Harness.press(-6);
        choose(1);
        // Entry 1 then 1 opens storage. After the sale the player is 80 coins above the start, so
        // 20 were spent and 100 earned; the last path, entries 0 and 0, brings the stock limit to
        // 150.
        choose(1);
        until(() -> GameController.currentScreen == unnamed.Menu.getInstance());
        // the bag tab: the two seeds, then the farm's first stocked item by its type's name
        Harness.press('3');
        Harness.press('6');
        Harness.press('6');
        Vector lines = (Vector) field(unnamed.Menu.class, "lines");
        assertEquals(FarmScreen.findItemType(111).name, lines.elementAt(0));
        assertEquals(unnamed.Strings.QUANTITY + 2, lines.elementAt(1));
        Harness.press('1');
        Harness.press('5');
        choose(0);
        until(() -> FarmScreen.bagItems.size() == 0);
        assertEquals(coins + 80, GameMidlet.player.currencies[1]);
        Harness.press('5');
        Harness.press(-6);
        choose(0);
        choose(0);
        until(() -> FarmScreen.maxStock == 150);
    }

    /** Menu, the farm, its utilities panel (whose strip keeps the farm menu's selection, 4), sync. */
    static void openSync() {
        // 2 then 5 pick the sync entry from the strip.
        choose(1);
        choose(4);
        Harness.press('2');
        Harness.press('5');
    }

    @Test
    public void syncHarvestsRipePlots() {
        fresh();
        // Plot 3 ripe with crop 2: the first sync shows message 1 and puts crop 2 in the bag; a
        // second sync, with nothing left ripe, shows message 2.
        plot(3, 2, 180, 0, 0, 0, 100);
        enter();
        Harness.press(-6);
        openSync();
        until(() -> unnamed.Labels.syncMessages[1].equals(GameController.getDialogText()));
        until(() -> SkillInfo.find(FarmScreen.bagItems, 2) != null);
        Harness.press('5');
        Harness.frames(5);
        Harness.press(-6);
        openSync();
        until(() -> unnamed.Labels.syncMessages[2].equals(GameController.getDialogText()));
        Harness.press('5');
    }

    /** Holding 4 and 2 near the map's top left corner: the hero stops at the edges. */
    @Test
    public void heroStopsAtTheMapsEdges() {
        fresh();
        enter();
        GameWorld hero = GameMidlet.player;
        synchronized (GameController.class) {
            // Starting 6 pixels from both edges, 20 frames of holding 4 and 2 end at 2, 2, so
            // movement stops there rather than at 0.
            hero.x = hero.destX = 6;
            hero.y = hero.destY = 6;
        }
        GameController.instance.keyPressed('4');
        GameController.instance.keyPressed('2');
        Harness.frames(20);
        GameController.instance.keyReleased('4');
        GameController.instance.keyReleased('2');
        Harness.frames(2);
        assertEquals(2, hero.x);
        assertEquals(2, hero.y);
    }

    @Test
    public void listsOfferSeedsStorageAndMarket() throws Exception {
        fresh();
        enter();
        synchronized (GameController.class) {
            GameController.resume();
        }
        Harness.press(-6);
        // Main menu entry 9 opens the lists menu, whose grid starts on the first seed; buying it
        // brings the carried seed 1 to 6.
        choose(9);
        until(() -> GameController.currentScreen == unnamed.Menu.getInstance());
        Harness.frames(2);
        // the details under the grid are the selected cell's: the first seed, then the first object
        Vector lines = (Vector) field(unnamed.Menu.class, "lines");
        assertEquals(unnamed.Catalog.seeds[0].name, lines.elementAt(0));
        Harness.press('5');
        choose(0);
        until(() -> seed(1).count == 6);
        // Moving right once per seed lands on the first farm object; two presses of 3 reach tab 2
        // with a selection, and the right soft key closes the menu.
        for (int i = 0; i < unnamed.Catalog.seeds.length; i++) {
            Harness.press('6');
        }
        assertEquals(((unnamed.FarmObject) unnamed.Catalog.objects.elementAt(0)).name, lines.elementAt(0));
        Harness.press('3');
        Harness.press('3');
        assertEquals(2, unnamed.Menu.selectedTab);
        assertTrue(unnamed.Menu.hasSelection());
        Harness.press(-7);
        assertNull(unnamed.Menu.current);
        assertFalse(unnamed.Menu.open);
    }
}
