/*
 * Runs a single farm screen: it lays the player's plots out on the map, keeps the seed, item, bag
 * and ware lists, and turns taps, keys and menu choices into local plot changes or GameView
 * requests. Input picks a cell (updateSelection, update, findCellIndex), handleCellAction and the
 * menus pick what to do, and queueAction either runs an Action or parks it in pendingActions.
 * startAction sends the player to the target, animate plays the tool swing and advanceGrowth
 * finishes it, and runNextAction then starts the next queued step. animate also ages crops once
 * per second, reloads the farm every few minutes and shows animal status bubbles. enterFarm must
 * run before the grid methods, since it rebuilds the map, sets gridCells and calls drawGrid, which
 * gives each Plot its col and row.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;
import main.GameMidlet;

/**
 * Almost all state is static and shared through getInstance, so only one farm is live at a time;
 * entering another farm through enterFarm replaces plots, animals and shop name in place.
 */
public final class FarmScreen extends BaseScreen {

    /**
     * Created lazily by getInstance; static methods such as pickupCoins and removeAnimal work on
     * the static lists without it.
     */
    public static FarmScreen instance;
    /**
     * Plot objects by index, where an index is gridCells block * gridCols + slot, as findCellIndex
     * computes it; an index equal to plots.size() is the buy-land cell that drawGrid places after
     * the last plot.
     */
    public static Vector plots = new Vector();

    /**
     * Id of the farm on show; each GameView request passes it, and ownership-only entries (clear,
     * upgrade, friend menu) check it against GameMidlet.player.id.
     */
    public static int shopId;
    private String shopName;

    /* Images */
    public static Image buyLandIcon, coinIcon;
    public static Image focusIcon;
    /**
     * cutButtonImage also serves as the loaded-once marker: loadResources opens the pack only
     * while it is null.
     */
    public static SpriteTemplate cutTiles, wateringTiles, mushroomTiles, treeCutTiles, cutButtonImage, ironIcon;


    /**
     * Seed stock, replaced wholesale by loadInventory; plantCrop takes one seed per plot and
     * removes an entry when its count reaches zero.
     */
    private static Vector carriedItems = new Vector(); // seeds
    /**
     * Usable items; each entry's FieldItem comes from findItemType, where target 0 marks plot
     * items and kind 5 marks feed in the menus below.
     */
    public static Vector stockItems = new Vector();
    /**
     * Products and rewards: giveItem adds direct crop products here and pickupCoins adds pest
     * rewards; their counts go toward the capacity that openStorage shows.
     */
    public static Vector wares = new Vector();
    /**
     * Harvested goods and animal entries, added by giveItem and giveSeed; together with wares they
     * fill the storage capacity.
     */
    public static Vector bagItems = new Vector();
    /**
     * Stall points (x, y, id = animal typeId) built in enterFarm by placeShopGoods: fieldItems for
     * kind-1 animals and sellItems for kind-2, read back by findFirstPlot.
     */
    public static Vector fieldItems;
    public static Vector sellItems;
    public static Vector farmAnimals = new Vector();
    /**
     * Feed currently in flight, per throwFeed target: index 0 for kind-1 animals, index 1 for the
     * rest. Menus subtract these sizes from stock counts, and enterFarm empties both when another
     * player's farm is shown.
     */
    public static Vector[] pageBuffers = new Vector[2];
    public static Image[] tileImages;
    /**
     * Tile ids for plot frames, picked by setPlotFrame: index 1 is the tilled frame that allows
     * planting, 2 empty, 3 dry and 4 watered; soilType 2 plots use altToolFrames. drawGrid also
     * treats toolFrames[0] on the map as the end of the field.
     */
    private byte[] toolFrames = new byte[]{33, 34, 35, 36, 37};
    private byte[] altToolFrames = new byte[]{33, 120, 121, 122, 123};
    /**
     * Top-left tiles of the plot blocks; each block holds gridCols (12) plots in 3 columns of
     * gridRowSize (4) rows, so slot j sits at column j / 4 and row j % 4.
     */
    public Point[] gridCells;
    /**
     * FIFO of Actions deferred while currentAction != -1; runNextAction starts one per finished
     * action.
     */
    private Vector pendingActions = new Vector();
    /**
     * Set while walking the animal-care list (onAction 10); it stops automatic cell selection in
     * animate and makes runNextAction resume the walk instead of the queue.
     */
    public static boolean inCommandMode = false;
    /**
     * Tile coordinates; selectedCell.x == -1 means no cell. cursorCell places the shop name in
     * paintScene, and mapOrigin and playerCell are pixel points that enterFarm divides by 24 to
     * find the columns it widens.
     */
    public static Point selectedCell, cursorCell, playerCell, mapOrigin;
    public static int gridOffsetX, gridOffsetY;
    /**
     * -1 means idle; otherwise it is both the growthTable row for the swing frames and the action
     * code advanceGrowth applies (0 clears a plot, 1 waters it).
     */
    public static byte currentAction = -1, animFrame;
    /**
     * Tile the running action points at; advanceGrowth looks the Plot up by it and sets it back to
     * null.
     */
    private Point actionTarget;
    private int animStep;
    /**
     * 12 plots per block, 4 per column; findCellIndex, drawGrid and the key cursor in update all
     * depend on these two values.
     */
    private static int gridCols = 12, gridRowSize = 4;
    /**
     * -1 marks a built-in plot action that advanceGrowth applies locally; any other value is an
     * item id that onAction 6 has already sent to the server.
     */
    public static int actionParam = -1;
    /**
     * Plot index under the key-driven cursor in picking mode, -1 when off; paintScene draws the
     * cursor above that plot.
     */
    private static int highlightIndex = -1;
    /**
     * Counts animate frames of a running action; on the 11th frame advanceGrowth ends the action,
     * so each swing lasts 11 frames.
     */
    private int actionTick;
    /**
     * lastTickTime drives the 300-second farm reload and lastSecondTime the once-a-second crop
     * aging, both in animate.
     */
    private long lastTickTime, lastSecondTime;
    /**
     * Counts frames on the farm maps; every 251st frame one random animal gets a status bubble.
     */
    private static int autoTickCounter = 0;
    /**
     * visiting is true on another player's farm. visitingOwner, set by command 20, allows cell
     * actions, storage and pest collection there.
     */
    public static boolean visiting = false;
    private static boolean visitingOwner = false;

    /**
     * One row per action code. animate advances animStep by 2, so only columns 0, 2, 4, 6, 8 are
     * read: row 0 yields frames 0, 0, 0, 1, 1 and then repeats.
     */
    private static final byte[][] growthTable = {
        {0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
        {2, 2, 2, 2, 2, 3, 3, 3, 3, 3},
        {4, 4, 4, 4, 4, 5, 5, 5, 5, 5},
        {6, 6, 6, 6, 6, 7, 7, 7, 7, 7},
        {8, 8, 8, 8, 8, 9, 9, 9, 9, 9}
    };

    /**
     * Lazy singleton; the constructor loads images, so the first call must happen once the
     * resource packs can be opened.
     */
    public static FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    public final void activate() {
        super.show();

    }

    /**
     * Resets both visit flags on each call but loads the images only once. Sprite sizes are the
     * base pixel sizes times Units.scale (a 16x16 tile at scale 2 is 32x32), and closePack follows
     * the loads, so the pack is open only while reading.
     */
    public static void loadResources() {
        visiting = false;
        visitingOwner = false;

        if (cutButtonImage == null) {
            GameScreen.openPack(Strings.RES_FARM);
            buyLandIcon = GameScreen.loadImage("buyLand");
            cutButtonImage = SpriteTemplate.load("cut", 24 * Units.scale, 24 * Units.scale);
            cutTiles = SpriteTemplate.load("vp", 16 * Units.scale, 16 * Units.scale);
            tileImages = new Image[2];
            tileImages[0] = GameScreen.loadImage("w");
            tileImages[1] = GameScreen.loadImage("g");
            wateringTiles = SpriteTemplate.load("wg", 13 * Units.scale, 9 * Units.scale);
            mushroomTiles = SpriteTemplate.load("m", 27 * Units.scale, 17 * Units.scale);
            treeCutTiles = SpriteTemplate.load("tc", 13 * Units.scale, 13 * Units.scale);
            focusIcon = GameScreen.loadImage("focus");
            GameScreen.closePack();
        }
    }
    private static MenuEntry menuPlant, menuDefault, menuEmpty, menuHarvest, menuStage, menuWater;

    /**
     * menuEmpty and menuHarvest have no label; updateSelection shows them as context commands with
     * codes 2 and 3.
     */
    public final void initCommands() {
        menuPlant = new MenuEntry(Strings.ACTION, 0);
        menuDefault = new MenuEntry(Strings.MENU, 7);
        menuEmpty = new MenuEntry(null, 2);
        menuHarvest = new MenuEntry(null, 3);
        leftCommand = menuDefault;
    }
    public static PestState pestState;

    /**
     * Khoi tao
     */
    public FarmScreen() {
        // Both feed buffers exist before anything else runs, because throwFeed and enterFarm use
        // them without a null check.
        pageBuffers[0] = new Vector();
        pageBuffers[1] = new Vector();
        initCommands();
        // coin and iron icons are loaded here in their own open/close; loadResources then opens
        // the pack again only on its first call.
        GameScreen.openPack(Strings.RES_FARM);
        coinIcon = GameScreen.loadImage("coin");
        ironIcon = SpriteTemplate.load("iB", 9 * Units.scale, 13 * Units.scale);
        GameScreen.closePack();
        addTopMenuItems();
        loadResources();
        menuStage = new MenuEntry(Strings.BACK, 8);
        menuWater = new MenuEntry(Strings.NEXT, 9);
        visitNextCommand = new MenuEntry(Strings.NEXT, 16, this);
        visitHomeCommand = new MenuEntry(Strings.HOME, 18, this);
        visitStealCommand = new MenuEntry("Trộm", 20, this);
    }

    /**
     * Offers each stock item that is feed (kind 5) aimed at target 4 or 101, each entry bound to a
     * PondFeedAction holding the matching stock entry.
     */
    private void showPondFeedMenu() {
        Vector itemList = new Vector();
        for (int i = 0; i < stockItems.size(); i++) {
            SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i);
            FieldItem fieldItem = findItemType(localStockItem.id);
            if (fieldItem.kind == 5 && (fieldItem.target == 4 || fieldItem.target == 101)) {
                ItemEntry m = new ItemEntry(fieldItem.name, new PondFeedAction(this, localStockItem), fieldItem);
                itemList.addElement(m);
            }
        }
        showMenu(itemList);
    }
    public Vector menuItems = new Vector();

    /**
     * Adds the shared menu command and a share entry with code 20, the code that onAction and
     * onMenuAction map to openShare.
     */
    private void addTopMenuItems() {
        menuItems.addElement(MainScreen.getInstance().menuCommand);
        MenuEntry m = new MenuEntry(Strings.SHARE, 20);
        menuItems.addElement(m);
    }

    /**
     * Lists only carried items that GameData.findSeed knows, labelled "name(count)"; each
     * SeedEntry keeps its index i into carriedItems.
     */
    private void showStockMenu() {
        Vector itemList = new Vector();
        for (int i = 0; i < carriedItems.size(); i++) {
            SkillInfo localStockItem = (SkillInfo) carriedItems.elementAt(i);
            if (GameData.findSeed(localStockItem.id) != null) {
                String s = localStockItem.name + "(" + localStockItem.count + ")";
                SeedEntry m = new SeedEntry(s, i, localStockItem);
                itemList.addElement(m);
            }
        }
        showMenu(itemList);
    }
    private boolean pickingMode = false;

    public final void openShare() {
        GameController.closePopup();
        SocialManager.getInstance().open(8);
    }

    /**
     * Dispatches a tap or arrival on selectedCell: the buy-land cell buys land, a ripe plot is
     * harvested, a tilled empty plot opens the seed menu, and any other plot opens showCellMenu.
     */
    private void handleCellAction() {
        // On another player's farm nothing happens until visitingOwner is set.
        if (visiting && !visitingOwner) {
            return;
        }
        int cellIndex;
        // The index one past the last plot is the buy-land cell; findCellIndex gives -1 off the
        // grid, which neither branch takes.
        if ((cellIndex = findCellIndex(selectedCell.x, selectedCell.y)) - plots.size() == 0) {
            GameController.closePopup();
            GameView.getInstance().buyLand(shopId);
        } else if (cellIndex >= 0 && cellIndex < plots.size()) {
            Plot plot = (Plot) plots.elementAt(cellIndex);
            // Stage 5 is the ripe stage that animate and updatePlot set once growth time has
            // passed.
            if (plot.stage == 5) {
                harvestPlant();
            } else if (plot.cropId == -1 && ((plot.soilType == 1 && plot.tile == toolFrames[1]) || (plot.soilType == 2 && plot.tile == altToolFrames[1]))) {
                if (carriedItems.size() != 0) {
                    // The seed menu is not shown while another action is running.
                    if (currentAction == -1) {
                        Vector seedEntries = new Vector();
                        int index = findCellIndex(selectedCell.x, selectedCell.y);
                        Plot plot1 = (Plot) plots.elementAt(index);
                        Plot plot2 = null;
                        if (index > 0) {
                            plot2 = (Plot) plots.elementAt(index - 1);
                        }
                        for (int i = 0; i < carriedItems.size(); i++) {
                            SkillInfo stockItem = (SkillInfo) carriedItems.elementAt(i);
                            if (GameData.findSeed(stockItem.id) != null) {
                                String s = stockItem.name + "(" + stockItem.count + ")";
                                PlantSeedEntry entry = new PlantSeedEntry(s, i, stockItem);
                                seedEntries.addElement(entry);
                            }
                        }
                        // Upgrades go in plot order, offered to the owner only: plot 0 while it is
                        // still soil 1, or a plot whose soil is below the previous one. With soils
                        // [2, 2, 1, 1], plot 2 qualifies (1 < 2) and plot 3 does not (1 == 1).
                        if (shopId == GameMidlet.player.id) {
                            if (plot1.soilType == 1 && index == 0 || (index > 0 && plot1.soilType < plot2.soilType)) {
                                seedEntries.addElement(new ExpandEntry(Strings.UPGRADE));
                            }
                        }
                        showMenu(seedEntries);
                    }
                } else {
                    // Empty seed stock: the message is shown in place of a menu.
                    GameController.showMessage("Kho của bạn đã hết hạt giống, xin vào cửa hàng để mua.");
                }
            } else {
                showCellMenu(plot);
            }
        }
    }

    /**
     * The three entries use codes 51 and 52, which onMenuAction turns into sendVisitChoice
     * followed by a reload, plus the shared cancel entry.
     */
    public static void showVisitChoice(String message) {
        Vector temp = new Vector();
        temp.addElement(new MenuEntry(Strings.CHOICE_FIRST, 51));
        temp.addElement(new MenuEntry(Strings.CHOICE_SECOND, 52));
        temp.addElement(GameController.cancelEntry);
        GameController.showChoice(message, temp);
    }

    /**
     * Runs the action at once when idle; while an action runs it is appended, and runNextAction
     * starts it after the current action ends in advanceGrowth.
     */
    private void queueAction(Action action) {
        if (currentAction != -1) {
            pendingActions.addElement(action);

        } else {
            action.perform();

        }
    }

    /**
     * Queues the first plot item (target 0) of the given kind, such as 7 for weeds or 3 for pests,
     * on plotIndex. Returns false and shows the out-of-stock message when none is held.
     */
    private boolean tryAutoUse(int plotIndex, int itemType) {
        boolean found = false;
        for (int i = 0; i < stockItems.size(); i++) {
            SkillInfo stockItem = (SkillInfo) stockItems.elementAt(i);
            FieldItem fieldItem = findItemType(stockItem.id);
            if (fieldItem.target == 0 && fieldItem.kind == itemType) {
                PlotItemAction action = new PlotItemAction(this, fieldItem, plotIndex);
                queueAction(action);
                found = true;
                break;
            }
        }
        if (!found) {
            GameController.showMessage("Kho của bạn đã hết thuốc, xin vào cửa hàng để mua.");
        }
        return found;
    }

    /**
     * Plans the work for a non-ripe plot: watering, clearing or pest and weed items are queued
     * directly, and the full plot menu opens only if no action started.
     */
    private void showCellMenu(Plot plot) {
        int cellIndex = findCellIndex(selectedCell.x, selectedCell.y);
        Plot cell = (Plot) FarmScreen.plots.elementAt(cellIndex);
        Plot cell0 = null;
        if (cellIndex > 0) {
            cell0 = (Plot) FarmScreen.plots.elementAt(cellIndex - 1);
        }
        UpgradeEntry upgradeEntry = null;
        if (shopId == GameMidlet.player.id) {
            // Same upgrade order rule as in handleCellAction.
            if (cell.soilType == 1 && cellIndex == 0 || (cellIndex > 0 && cell.soilType < cell0.soilType)) {
                upgradeEntry = new UpgradeEntry("Nâng cấp");
            }
        }

        // Tile 36 is toolFrames[3], the dry frame of normal soil, so a growing dry plot gets a
        // WaterAction; if that starts an action, currentAction leaves -1 and the menu at the end
        // is skipped.
        if (plot.cropId != -1 && plot.stage < 6 && plot.tile == 36) {
            queueAction(new WaterAction(this));
        }
        // An empty or dead plot (stage >= 6) is cleared. With an upgrade available the player
        // picks between clear and upgrade, and the method returns there.
        if (plot.cropId == -1 || plot.stage >= 6) {
            ClearPlotAction action = new ClearPlotAction(this, plot);
            if (upgradeEntry != null) {
                Vector temp = new Vector();
                ActionEntry m = new ActionEntry(Strings.CLEAR_PLOT, action);
                temp.addElement(m);
                temp.addElement(upgradeEntry);
                showMenu(temp);
                return;
            } else {
                queueAction(action);
            }
        }
        // Growing plots get weed (kind 7) and pest (kind 3) items automatically, one per problem.
        if (plot.cropId != -1 && plot.stage < 6) {
            if (cellIndex < FarmScreen.plots.size() && FarmScreen.stockItems.size() > 0) {

                if (plot.weedy) {
                    tryAutoUse(cellIndex, 7);
                }
                if (plot.infested) {
                    tryAutoUse(cellIndex, 3);
                }

            }
        }
        Vector temp;
        // The full menu is built only when nothing was started above: plot info, clear (owner
        // only), upgrade, and every plot item with its count and index i into stockItems.
        if (currentAction == -1) {
            temp = new Vector();
            Object m;
            m = new InfoEntry(Strings.PLOT_INFO);
            temp.addElement(m);
            if (shopId == GameMidlet.player.id) {
                m = new ClearEntry(Strings.CLEAR_PLOT, new ClearConfirmAction(this, plot));
                temp.addElement(m);
            }
            if (upgradeEntry != null) {
                temp.addElement(upgradeEntry);
            }
            for (int i = 0; i < stockItems.size(); i++) {
                SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i);
                FieldItem fieldItem = findItemType(localStockItem.id);
                if (fieldItem.target == 0) {
                    String s = fieldItem.name + "(" + localStockItem.count + ")";
                    m = new ItemEntry(s, i, fieldItem);
                    temp.addElement(m);
                }
            }
            showMenu(temp);
        }
    }

    /**
     * Popup width and height are one scaled tile, a third larger on large screens; with tileSize
     * 24 and scale 2 that is 48, which becomes 64.
     */
    private static void showMenu(Vector items) {
        int priorityMenuW = GameMap.tileSize * Units.scale;
        if (GameController.largeScreen) {
            priorityMenuW += priorityMenuW / 3;
        }
        GameController.popupMenu.showPopup(items, GameController.popupStyle, priorityMenuW, priorityMenuW);
    }

    /**
     * Handles codes of MenuEntry objects built with this screen as listener.
     */
    public final void onCommand(int menuIndex) {
        switch (menuIndex) {
            // Code 0 asks for confirmation; the question's code 1 then sends choice -1 and closes
            // the menu.
            case 0:
                GameController.showQuestion(Strings.CONFIRM_QUESTION, 1, this);
                break;
            case 1:
                GameView.getInstance().sendChoice((short) -1);
                Menu.getInstance().close();
                break;
            case 2:
                Menu.getInstance().close();
                // Packet 92 is sent only while rainTimer has counted down to 0; otherwise help
                // type 0 is requested.
                if (rainTimer == 0) {
                    GameView.getInstance().prepare((byte) 92);
                    GameView.getInstance().send();
                } else {
                    GameView.getInstance().requestHelp(0);
                }
                break;
            case 3:
                GameView.getInstance().requestExpansion(1, 0);
                break;
            case 4:
                GameView.getInstance().requestExpansion(1, 1);
                break;
            case 5:
                GameView.getInstance().requestPenExpansion(1, 0);
                break;
            case 6:
                GameView.getInstance().requestPenExpansion(1, 1);
                break;
            case 7:
                GameView.getInstance().requestUpgrade(1);
                break;
            case 8:
                GameView.getInstance().requestPenUpgrade(1);
                break;
            case 9:
                GameView.getInstance().requestStorageExpansion(1, 1);
                break;
            case 10:
                GameView.getInstance().requestStorageExpansion(1, 2);
                break;
            case 11:
                GameView.getInstance().requestHelp(1);
                break;
            case 12:
                GameController.showConfirm("Bạn có muốn nâng cấp kho hàng khong ?", new StorageUpgradeAction());
                break;
            case 13:
                GameView.getInstance().requestPondExpansion(1, 1);
                break;
            case 14:
                GameView.getInstance().requestPondExpansion(1, 2);
                break;
            case 15:
                FriendManager.getInstance().show(true);
                break;
            case 16:
                GameView.getInstance().requestFriendList(0);
                break;
            case 17:
                GameView.getInstance().requestVisitList();
                break;
            case 18:
                getInstance().leaveVisit();
                break;
            case 19:
                GameView.getInstance().prepare((byte) 98);
                GameView.getInstance().send();
                break;
            // Code 20 is visitStealCommand's code: it enables owner-mode on the visited farm and
            // removes the center and left commands.
            case 20:
                visitingOwner = true;
                super.centerCommand = null;
                leftCommand = null;
                break;
        }
    }
    private MenuEntry visitNextCommand, visitHomeCommand, visitStealCommand;

    /**
     * Handles Action callbacks; for the stock and seed cases param is an index into the list,
     * checked by the loops against the list size.
     */
    public final void onAction(int action, int param) {
        switch (action) {
            case 1:
                // Restarts action 1 with the actionParam already stored.
                startAction((byte) 1, actionParam);
                break;
            case 2:
                if (GameMap.selectedObject != null) {
                    GameController.refresh();
                    GameView.getInstance().sellAnimal(shopId, ((Player) GameMap.selectedObject).id);
                }
                break;
            case 3:
                if (GameMap.selectedObject != null) {
                    Network localSeed1 = GameData.findAnimal(findAnimalById(((Player) GameMap.selectedObject).id).typeId);
                    for (int i2 = 0; i2 < FarmScreen.stockItems.size(); i2++) {
                        if (param == i2) {
                            SkillInfo localStockItem = (SkillInfo) FarmScreen.stockItems.elementAt(i2);
                            // Kind-1 animals use feed buffer 0 and every other kind buffer 1, the
                            // same split the feed menu in onMenuAction reads.
                            int nextAction = localSeed1.kind == 1 ? 0 : 1;
                            throwFeed(localStockItem, nextAction);
                        }
                    }
                }
                break;
            case 4:
                if (GameMap.selectedObject != null) {
                    for (int i2 = 0; i2 < FarmScreen.stockItems.size(); i2++) {
                        if (param == i2) {
                            SkillInfo localStockItem = (SkillInfo) FarmScreen.stockItems.elementAt(i2);
                            FieldItem fieldItem = findItemType(localStockItem.id);
                            queueUseItem(fieldItem, localStockItem.id, (SpriteSheet) GameMap.selectedObject);
                        }
                    }
                }
                break;
            case 5:
                for (int i2 = 0; i2 < carriedItems.size(); i2++) {
                    if (i2 == param) {
                        int index;
                        // Seeds go only onto a real plot; an index at or past plots.size() (the
                        // buy-land cell) stops the loop.
                        if ((index = findCellIndex(selectedCell.x, selectedCell.y)) >= plots.size()) {
                            break;
                        }
                        plantSeed(i2, index);
                    }
                }
                break;
            case 6:
                for (int i2 = 0; i2 < FarmScreen.stockItems.size(); i2++) {
                    if (i2 == param) {
                        SkillInfo stockItem = (SkillInfo) FarmScreen.stockItems.elementAt(i2);
                        if (stockItem.count > 0) {
                            int index;
                            if ((index = findCellIndex(selectedCell.x, selectedCell.y)) >= plots.size() || FarmScreen.stockItems.size() == 0) {
                                break;
                            }
                            FieldItem fieldItem = findItemType(stockItem.id);
                            // Weed items (kind 7) play the growthTable row 3 swing. The server
                            // request is sent here, so advanceGrowth, seeing actionParam != -1,
                            // changes nothing locally.
                            byte slot = fieldItem.kind;
                            if (slot == 7) {
                                slot = 3;
                            }
                            startAction(slot, fieldItem.id);
                            GameView.getInstance().useItem(shopId, index, fieldItem.id);
                        } else {
                            GameController.showMessage(new StringBuffer().append(Strings.OUT_OF).append(stockItem.name).toString());
                        }
                    }
                }
                break;
            case 7:
                selectPlot(param);
                break;
            case 8:
                showStockMenu();
                break;
            case 9:
                // Picking mode with harvestMode on: update and the tap handler then queue only
                // growing plots for tending.
                harvestMode = true;
                selectPlot(0);
                break;
            case 10:
                // Walks farmAnimals from menuPage and focuses the first animal that needs care, in
                // priority order: infected, sick, hungry (only for plain animals), then health
                // below 50. menuPage remembers the position so the next command continues from
                // there.
                inCommandMode = true;
                boolean handled = false;
                for (int i2 = menuPage; i2 < farmAnimals.size(); i2++) {
                    SpriteSheet localSeed = (SpriteSheet) farmAnimals.elementAt(i2);
                    if (localSeed.diseases[1]) {
                        GameMap.selectedObject = localSeed;
                        Camera.getInstance().focusOn(localSeed.x * Units.scale, localSeed.y * Units.scale);
                        Camera.locked = true;
                        super.centerCommand = new MenuEntry("Trị bệnh", new CureAction(this, localSeed));
                        leftCommand = menuStage;
                        rightCommand = menuWater;
                        handled = true;
                    } else {
                        if (localSeed.diseases[0]) {
                            GameMap.selectedObject = localSeed;
                            Camera.getInstance().focusOn(localSeed.x * Units.scale, localSeed.y * Units.scale);
                            Camera.locked = true;
                            super.centerCommand = new MenuEntry("Trị bệnh", new TreatAction(this, localSeed));
                            leftCommand = menuStage;
                            rightCommand = menuWater;
                            handled = true;
                        } else {
                            if (localSeed.hungry && !(localSeed instanceof SpecialAnimal) && !(localSeed instanceof PenAnimal)) {
                                GameMap.selectedObject = localSeed;
                                Camera.getInstance().focusOn(localSeed.x * Units.scale, localSeed.y * Units.scale);
                                Camera.locked = true;
                                super.centerCommand = new MenuEntry("Cho ăn", new FeedAnimalAction(this, localSeed));
                                leftCommand = menuStage;
                                rightCommand = menuWater;
                                handled = true;
                            } else {
                                if (localSeed.health < 50) {
                                    GameMap.selectedObject = localSeed;
                                    Camera.getInstance().focusOn(localSeed.x * Units.scale, localSeed.y * Units.scale);
                                    Camera.locked = true;
                                    super.centerCommand = new MenuEntry("Thuốc bổ", new TonicAction(this, localSeed));
                                    leftCommand = menuStage;
                                    rightCommand = menuWater;
                                    handled = true;
                                }
                            }
                        }
                    }
                    if (handled) {
                        break;
                    }
                    menuPage++;
                }
                // No animal from menuPage onward needs care: code 8 leaves the mode and sets
                // menuPage back to 0 before the message is shown.
                if (!handled) {
                    onMenuAction(8, -1);
                    GameController.showMessage("Không có vật nuôi nào bị bệnh");
                }
                break;
            case 11:
                GameView.getInstance().requestStorageExpansion(0, 0);
                break;
            case 12:
                GameView.getInstance().collectPests();
                break;
            case 13:
                if (pestState.level > 0) {
                    GameView.getInstance().requestPenUpgrade(0);
                } else {
                    GameView.getInstance().requestUpgrade(0);
                }
                break;
            case 14:
                GameView.getInstance().prepare((byte) 87);
                GameView.getInstance().send();
                break;
            case 20:
                openShare();
                break;
        }
    }

    /**
     * Enters plot-picking mode: the highlight starts on plot 0, and pickingMode makes taps pick
     * plots instead of running the center command. plotIndex is kept in selectedPlot, which other
     * code reads as the flag that picking mode is on.
     */
    private void selectPlot(int plotIndex) {
        highlightIndex = 0;
        leftCommand = new MenuEntry(Strings.BACK, 5);
        rightCommand = null;
        Camera.locked = true;
        super.centerCommand = null;
        pickingMode = true;
        selectedPlot = plotIndex;
    }

    /**
     * The FeedAction is queued, so it waits behind a running action.
     */
    private void queueUseItem(FieldItem fieldItem, short itemId, SpriteSheet animal) {
        queueAction(new FeedAction(this, fieldItem, itemId, animal));
    }

    /**
     * Throws up to three items of feed from the player toward the facing side, never more than the
     * stock count minus what is already in flight in pageBuffers[i]. With count 5 and 4 in flight,
     * one item is thrown; with 4 in flight out of 4, only the message is shown.
     */
    protected final void throwFeed(SkillInfo stockItem, int i) {

        // Direction 0 throws to the right (+1); any other direction throws left.
        int dir = GameMidlet.player.direction == 0 ? 1 : -1;
        int produced = pageBuffers[i].size();
        if (stockItem.count - produced <= 0) {
            GameController.showMessage(Strings.NOTHING_LEFT);
            return;
        }

        for (int i2 = 0; i2 < 3 && i2 < stockItem.count - produced; i2++) {
            FlyingItem buffer = new FlyingItem(GameMidlet.player.x, GameMidlet.player.y - 40);
            FieldItem fieldItem = findItemType(stockItem.id);
            buffer.itemId = stockItem.id;
            buffer.weight = 2;
            buffer.bounces = 2;
            // Each item starts 40 px above the player with an upward speed of 4 to 6 and a
            // sideways speed of 2 to 4 in the throw direction, and lands 0 to 15 px below where it
            // started.
            buffer.speedY = -(4 + MathUtil.random(3));
            buffer.speedX = dir * (2 + MathUtil.random(3));
            buffer.groundY = GameMidlet.player.y - 20 + MathUtil.random(4) * 5;
            // Target-4 feed thrown while tile 14 is 23 px below the player lands between y 50 and
            // 99 with a sideways speed of 0 to 2.
            if (fieldItem.target == 4) {
                int szPoint = GameMap.indexAt(GameMidlet.player.x, GameMidlet.player.y + 23);
                if (GameMap.tiles[szPoint] == 14) {
                    buffer.groundY = 50 + MathUtil.random(50);
                    buffer.speedX = dir * MathUtil.random(3);
                }
            }
            buffer.behavior = new FlyBehavior(buffer);
            // Each item goes into both the in-flight buffer and the map effects, so it is drawn
            // and also counted against the stock.
            pageBuffers[i].addElement(buffer);
            GameMap.effects.addElement(buffer);
        }
    }

    /**
     * Floats the change in a quantity above a plot, or above the animal when fe is null; nothing
     * is shown on map 25 or when the value is unchanged. Old 3, new 5 gives "+2"; old 5, new 3
     * gives "-2", since the sign comes with the negative number.
     */
    public static void showDelta(int oldQty, int newQty, Plot fe, SpriteSheet animal) {

        if (GameMap.mapId == 25) {
            return;
        }
        if (oldQty == newQty) {
            return;
        }

        String deltaStr = "";
        if (newQty - oldQty > 0) {
            deltaStr += "+";
        }
        int x, y;
        if (fe != null) {
            // The plot position is the tile's horizontal center, half a tile above the top of its
            // row.
            x = fe.col * GameMap.tileSize + GameMap.tileSize / 2;
            y = fe.row * GameMap.tileSize - GameMap.tileSize / 2;
        } else {
            x = animal.x;
            y = animal.y - 30;
        }
        deltaStr += (newQty - oldQty);
        GameController.addFloatingText(deltaStr, x, y, 0, -1);

    }

    /**
     * Only sends the request; the plot and stock change elsewhere, such as in applyHarvest.
     */
    private void harvestPlant() {
        int index = findCellIndex(selectedCell.x, selectedCell.y);
        GameView.getInstance().harvest(shopId, index);
    }

    /**
     * index points into carriedItems and plotIndex into plots; the seed count and plot state are
     * changed later by plantCrop, not here.
     */
    private static void plantSeed(int index, int plotIndex) {
        if (GameController.tutorialActive) {
            Tutorial.nextStep();
        }
        SkillInfo localStockItem = (SkillInfo) carriedItems.elementAt(index);
        GameView.getInstance().setPlant(shopId, plotIndex, localStockItem.id);
    }

    /**
     * Maps a tile to its plot index by testing every slot of every block. Example: with
     * gridCells[1] at (10, 5), tile (12, 7) matches slot j = 10 (column 10 / 4 = 2, row 10 % 4 =
     * 2), giving 1 * 12 + 10 = 22. Returns -1 off the grid; the result can exceed plots.size(), so
     * callers compare it. Each gridCells entry must be set.
     */
    private int findCellIndex(int col, int row) {
        for (int i1 = 0; i1 < gridCells.length; i1++) {
            for (int j1 = 0; j1 < gridCols; j1++) {
                int slotCol = gridCells[i1].x + j1 / gridRowSize;
                int slotRow = gridCells[i1].y + j1 % gridRowSize;
                if (col == slotCol && row == slotRow) {
                    return i1 * gridCols + j1;
                }
            }
        }
        return -1;
    }

    /**
     * Stores the action and parameter, clears the player's move and target fields, and sets a
     * destination next to the target tile; animate starts the swing once the player is idle there.
     */
    private void startAction(byte action, int actionParam) {
        FarmScreen.actionParam = actionParam;
        currentAction = action;
        GameMidlet.player.moveMode = -1;
        GameMidlet.player.targetId = -1;
        GameMidlet.player.targetIndex = -1;
        // Action 4 aims at the selected map object's tile; every other action aims at
        // selectedCell.
        if (currentAction == 4) {
            actionTarget = new Point(GameMap.selectedObject.x / GameMap.tileSize, GameMap.selectedObject.y / GameMap.tileSize);
        } else {
            actionTarget = new Point(selectedCell.x, selectedCell.y);
        }

        // Destination is the tile's left edge and vertical middle, or its right edge when facing
        // left. With tileSize 24, cell (5, 3) gives destY 84 and destX 120, or 144 facing left.
        GameMidlet.player.destY = actionTarget.y * GameMap.tileSize + GameMap.tileSize / 2;
        GameMidlet.player.destX = actionTarget.x * GameMap.tileSize;
        if (GameMidlet.player.direction == Player.DIRECTION_LEFT) {
            GameMidlet.player.destX += GameMap.tileSize;
        }
    }

    /**
     * Lays the plots out slot by slot: each existing plot gets its tile, pixel position and frame
     * and is added to the map objects, the next slot gets the buy-land marker, and the walk stops
     * at the first later slot whose map tile is toolFrames[0].
     */
    private void drawGrid() {
        for (int i = 0; i < gridCells.length; i++) {
            for (int i1 = 0; i1 < gridCols; i1++) {
                int col = gridCells[i].x + i1 / gridRowSize;
                int row = gridCells[i].y + i1 % gridRowSize;
                if (i * gridCols + i1 < plots.size()) {
                    GameMap.clearArea(col, row);
                    Plot plot = (Plot) plots.elementAt(i * gridCols + i1);
                    // col and row set here are what advanceGrowth, updatePlot, showDelta and
                    // applyHarvest use later, so the grid must be drawn before them.
                    plot.col = col;
                    plot.row = row;
                    plot.x = col * GameMap.tileSize + GameMap.tileSize / 2;
                    plot.y = row * GameMap.tileSize + 18;
                    updatePlot(i * gridCols + i1);
                    GameMap.objects.addElement(plot);
                } else {
                    if (i * gridCols + i1 == plots.size()) {
                        // Type -3 marks the buy-land object, which enterFarm removes before the
                        // next layout.
                        MapObject buyCell = new MapObject(-3, col * GameMap.tileSize + 20, row * GameMap.tileSize + 20, buyLandIcon.getWidth());
                        GameMap.objects.addElement(buyCell);
                        GameMap.clearArea(col, row);
                        GameMap.sortObjects(GameMap.objects);
                    }
                    // Past the plots, a slot whose map tile is toolFrames[0] ends the layout at
                    // once, after a sort; a block's first empty slot otherwise becomes tile 4.
                    if (GameMap.tiles[row * GameMap.width + col] == toolFrames[0]) {
                        GameMap.sortObjects(GameMap.objects);
                        return;
                    } else if (col == gridCells[i].x && row == gridCells[i].y) {
                        GameMap.tiles[row * GameMap.width + col] = 4;
                    }
                }
            }
        }
        GameMap.sortObjects(GameMap.objects);
    }

    /**
     * Per-frame tick: swing frames and the action timer, the periodic reload, automatic selection,
     * the start of a pending swing, the idle/swing pose toggle, status bubbles, and once-a-second
     * crop aging.
     */
    public final void animate() {
        // animStep cycles 2, 4, 6, 8, 0, so the growthTable lookup reads only even columns.
        animStep += 2;
        if (animStep >= growthTable[0].length) {
            animStep = 0;
        }

        if (currentAction != -1) {
            animFrame = growthTable[currentAction][animStep];
            actionTick++;
            if (actionTick > 10) {
                actionTick = 0;
                advanceGrowth();
            }
        }

        // On the farm maps the farm is reloaded once (now - lastTickTime) / 1000 exceeds 300, so
        // after 301 whole seconds.
        if (GameMap.mapId == 24 || GameMap.mapId == 53) {
            long now = System.currentTimeMillis();
            long interval = 300;
            long lu = (now - lastTickTime) / 1000;
            if (lu > interval) {
                lastTickTime = System.currentTimeMillis();
                sendCommand(shopId, true);
            }
        }

        GameController.scene.update();

        // Automatic selection from the player's position is skipped while dragging, in the care
        // walk, in picking mode, or on a farm visited without owner-mode.
        if (!inCommandMode && !touchDragging) {
            if (selectedPlot == -1) {
                if (!visiting || visitingOwner) {
                    updateSelection();
                }
            }
        }
        // A swing starts once an action is set and the player has stopped walking (state 0);
        // growthStartTick holds tenths of a second, and -1 means the swing has not started.
        if (currentAction != -1 && growthStartTick == -1 && GameMidlet.player.state == 0) {
            growthStartTick = System.currentTimeMillis() / 100;
            int index = -1;
            if (actionTarget != null) {
                index = findCellIndex(actionTarget.x, actionTarget.y);
            }
            // Action 4 has no plot, so index is forced to 0 to make it draw the tool sprite.
            if (currentAction == 4) {
                index = 0;
            }
            if (actionTarget.x * GameMap.tileSize < GameMidlet.player.x) {
                GameMidlet.player.direction = Player.DIRECTION_LEFT;
            } else {
                GameMidlet.player.direction = 0;
            }
            GameMidlet.player.facing = GameMidlet.player.direction;
            if (growthTimerTask != null) {
                growthTimerTask.active = false;
                growthTimerTask = null;
            }
            // A target off the plot grid ends the action at once; otherwise a tool sprite of type
            // -2 is drawn 10 px to the facing side, 5 px further out and 3 px higher for action 0,
            // and advanceGrowth removes it.
            if (index == -1) {
                advanceGrowth();
            } else {
                MapObject toolSprite = new MapObject(-2, GameMidlet.player.x, GameMidlet.player.y - 5, cutButtonImage.width);
                GameMap.objects.addElement(toolSprite);
                int d = 0;
                if (currentAction == 0) {
                    d = 5;
                    toolSprite.y = GameMidlet.player.y - 8;
                }
                if (GameMidlet.player.direction == 0) {//Right
                    toolSprite.x = GameMidlet.player.x + 10 + d;
                } else {
                    toolSprite.x = GameMidlet.player.x - 10 - d;
                }
            }
        }
        long nowTime = System.currentTimeMillis() / 100;
        // For actions 0, 1 and 2 the player switches between state 6 and 0 every 3 tenths of a
        // second. The start block above does not fire again, because growthStartTick is no longer
        // -1.
        if (growthStartTick != -1 && (currentAction == 1 || currentAction == 0 || currentAction == 2)) {
            if (nowTime - growthStartTick > 2) {
                growthStartTick = System.currentTimeMillis() / 100;
                if (GameMidlet.player.state == 6) {
                    GameMidlet.player.setState((byte) 0);
                } else {
                    GameMidlet.player.setState((byte) 6);
                }
            }
        }
        // Every 251 frames one random animal shows its problems joined by ", ", for example a sick
        // and hungry animal gets STATUS_SICK, STATUS_HUNGRY; an animal with none gets no bubble.
        if (GameMap.mapId == 24 || GameMap.mapId == 53) {
            if (farmAnimals.size() > 0) {
                autoTickCounter++;
                if (autoTickCounter > 250) {
                    autoTickCounter = 0;
                    int random = MathUtil.random(farmAnimals.size());
                    SpriteSheet localSeed = (SpriteSheet) farmAnimals.elementAt(random);
                    String s = "";
                    if (localSeed.diseases[0]) {
                        s += Strings.STATUS_SICK;
                    }
                    if (localSeed.diseases[1]) {
                        if (!s.equals("")) {
                            s += ", ";
                        }
                        s += Strings.STATUS_INFECTED;
                    }
                    if (localSeed.hungry) {
                        if (!s.equals("")) {
                            s += ", ";
                        }
                        s += Strings.STATUS_HUNGRY;
                    }
                    if (localSeed.health < 20) {
                        if (!s.equals("")) {
                            s += ", ";
                        }
                        s += Strings.STATUS_WEAK;
                    }
                    if (!s.equals("")) {
                        localSeed.bubble = new SpeechBubble(25, s, (byte) 0);
                        localSeed.bubble.setPosition(localSeed.x, localSeed.y - 45);
                    }
                }
            }
        }
        // Runs once per whole-second change: rainTimer counts down to 0, and each growing plot
        // below stage 5 gains a second, turning ripe (stage 5) once growSeconds reaches growHours
        // * 3600, e.g. 7200 for a 2-hour crop.
        if (System.currentTimeMillis() / 1000 - lastSecondTime / 1000 >= 1) {
            if (rainTimer > 0) {
                rainTimer--;
            }
            lastSecondTime = System.currentTimeMillis();
            for (int i = 0; i < plots.size(); i++) {
                Plot plot = (Plot) plots.elementAt(i);
                if (plot.cropId != -1 && plot.stage < 5) {
                    plot.growSeconds++;
                    CropInfo localFieldItem = GameData.findCrop(plot.cropId);
                    int duration = localFieldItem.growHours * 60 * 60;
                    long remainedStep = duration - plot.growSeconds;
                    if (remainedStep <= 0) {
                        plot.stage = 5;
                    }
                }
            }
        }
    }

    /**
     * Ends the running action: removes tool sprites, finds the target plot by col and row, applies
     * clear or water locally when actionParam is -1, resets the action and player state, and
     * starts the next step through runNextAction.
     */
    private void advanceGrowth() {
        for (int i = 0; i < GameMap.objects.size(); i++) {
            MapObject particle = (MapObject) GameMap.objects.elementAt(i);
            if (particle.type != -2) {
                continue;
            }
            GameMap.objects.removeElementAt(i);
            if (i > 0) {
                i--;
            }
        }
        growthStartTick = -1;
        int index = -1;
        // Searches by the col and row that drawGrid gave each plot, not through findCellIndex.
        if (actionTarget != null) {
            int y = actionTarget.y;
            int x = actionTarget.x;
            int length = plots.size();
            int result = -1;
            for (int i3 = 0; i3 < length; i3++) {
                Plot plot = (Plot) plots.elementAt(i3);
                if (plot.col == x && plot.row == y) {
                    result = i3;
                    break;
                }
            }
            index = result;
        }
        if (index == -1) {
            currentAction = -1;
            GameMidlet.player.state = 0;
            GameMidlet.player.moveMode = 0;
            runNextAction();
            return;
        }

        if (actionParam == -1) {
            Plot plot = (Plot) plots.elementAt(index);
            switch (currentAction) {
                // Clearing puts the plot back to the tilled frame at stage 0, and the server is
                // told to remove a crop only when one was planted.
                case 0:
                    setPlotFrame(plot, 1);
                    plot.stage = 0;
                    GameMap.tiles[plot.row * GameMap.width + plot.col] = (short) plot.tile;
                    if (plot.cropId != -1) {
                        GameView.getInstance().setPlant(shopId, index, -1);
                    }
                    plot.cropId = -1;
                    if (GameController.tutorialActive) {
                        Tutorial.nextStep();
                    }
                    break;
                // Watering shows the wet frame, clears the dry flag and sends item 100 for the
                // plot.
                case 1:
                    setPlotFrame(plot, 4);
                    plot.dry = false;
                    GameMap.tiles[plot.row * GameMap.width + plot.col] = (short) plot.tile;
                    GameView.getInstance().useItem(shopId, index, 100);
                    break;
                default:
                    break;
            }
        }
        actionParam = -1;
        actionTarget = null;
        currentAction = -1;
        GameMidlet.player.moveMode = 0;
        GameMidlet.player.state = 0;
        runNextAction();
    }
    /**
     * Plot being handled in picking mode, -1 when picking mode is off.
     */
    public static int selectedPlot = -1;

    /**
     * After an action the care walk goes first, then one pending action, then, in harvestMode, the
     * walk to the next queued plot.
     */
    private void runNextAction() {

        if (inCommandMode) {
            onAction(10, -1);
            return;
        }

        if (pendingActions.size() > 0) {
            // The action is performed before it is removed, so it stays at the head of the queue
            // while it runs.
            Action action = (Action) pendingActions.elementAt(0);
            action.perform();
            pendingActions.removeElement(action);
            return;
        }
        if (harvestMode) {
            openFieldMenu();
        }

    }

    /**
     * Selects the field tile 23 px in front of the player and sets the center command for it; off
     * the field it picks a harvest or object command instead, or none.
     */
    private void updateSelection() {

        if (GameMap.mapId == 25) {
            return;
        }

        int x;
        if (GameMidlet.player.direction == Player.DIRECTION_LEFT) {
            x = GameMidlet.player.x - 23;
        } else {
            x = GameMidlet.player.x + 23;
        }
        int xIndex = x / GameMap.tileSize;
        int yIndex = GameMidlet.player.y / GameMap.tileSize;
        short tileId = GameMap.layer[yIndex * GameMap.width + xIndex];
        int index = findCellIndex(xIndex, yIndex);
        // Layer tile 51 marks field ground; an index up to plots.size() includes the buy-land
        // cell. The plant command is hidden while clearing or watering runs.
        if (tileId == 51 && index <= plots.size()) {
            selectedCell.x = xIndex;
            selectedCell.y = yIndex;
            if (currentAction != 0 && currentAction != 1) {
                super.centerCommand = menuPlant;
            } else {
                super.centerCommand = null;
            }
            return;
        }
        if (super.centerCommand == menuPlant || super.centerCommand == menuHarvest) {
            super.centerCommand = null;
        }
        selectedCell.x = -1;
        selectedCell.y = -1;

        if (GameMap.selectedObject == null) {
            // With nothing selected, tile 100 12 px ahead while facing right, or tile 14 12 px
            // below, offers menuHarvest.
            int frontPos = GameMap.indexAt(GameMidlet.player.x + 12, GameMidlet.player.y);
            int belowPos = GameMap.indexAt(GameMidlet.player.x, GameMidlet.player.y + 12);
            if (GameMap.tiles[frontPos] == 100 && GameMidlet.player.direction == 0
                    || GameMap.tiles[belowPos] == 14) {
                super.centerCommand = menuHarvest;
                return;
            }
            super.centerCommand = null;
        }
        // A selected object with no command of its own gets menuEmpty in the center and
        // GameMap.objectCommand on the right, and both are removed again once the object is
        // deselected.
        if (GameMap.selectedObject != null && super.centerCommand == null) {
            if (rightCommand == null) {
                rightCommand = GameMap.objectCommand;
            }
            super.centerCommand = menuEmpty;
        }
        if (GameMap.selectedObject == null && super.centerCommand == menuEmpty) {
            super.centerCommand = null;
            rightCommand = null;
        }
    }

    public final void update() {
        // The labelled block lets the stale-index check jump past the rest of the arrival handling
        // and still run the input code below.
        arrival:
        {
            // Arrival means the player stands exactly on destX/destY with state 0 and moveMode 0;
            // moveInProgress makes this fire only once per walk.
            if (moveInProgress && GameMidlet.player.state == 0 && GameMidlet.player.moveMode == 0
                    && GameMidlet.player.x == GameMidlet.player.destX && GameMidlet.player.y == GameMidlet.player.destY) {
                moveInProgress = false;
                GameMidlet.player.direction = 0;
                if (!visiting || visitingOwner) {
                    updateSelection();
                }
                if (currentAction == -1) {
                    // Outside picking mode an arrival comes from a tap walk (the pointer code
                    // below), so the tapped cell is handled now.
                    if (selectedPlot != -1) {
                        // The front of queuedCells is the plot just reached; it is removed first
                        // so the next call to openFieldMenu walks to the following plot.
                        if (queuedCells.size() > 0 && selectedPlot != -1) {
                            Point p = (Point) queuedCells.elementAt(0);
                            Plot plot1 = (Plot) plots.elementAt(p.id);
                            plot1.queued = false;
                            queuedCells.removeElement(p);
                            selectedCell.x = plot1.x / GameMap.tileSize;
                            selectedCell.y = plot1.y / GameMap.tileSize;
                            // In harvestMode a ripe plot is harvested; other plots are watered if
                            // dry, get weed and pest items, and get fertilizer below 50 fertility,
                            // and the walk moves on at once when nothing was queued.
                            if (harvestMode) {
                                if (plot1.stage == 5) {
                                    harvestPlant();
                                    openFieldMenu();
                                } else {
                                    boolean handled = false;
                                    if (plot1.cropId != -1 && plot1.stage < 6 && plot1.tile == 36) {
                                        queueAction(new WaterPlotAction(this, plot1));
                                        handled = true;
                                    }

                                    if (plot1.cropId != -1 && plot1.stage < 6) {
                                        int ap = p.id;
                                        if (ap >= plots.size()) {
                                            // stale plot index: skip the rest of the arrival
                                            break arrival;
                                        }

                                        if (plot1.weedy && tryAutoUse(ap, 7)) {
                                            handled = true;
                                        }
                                        if (plot1.infested && tryAutoUse(ap, 3)) {
                                            handled = true;
                                        }
                                        // Fertilizer means a kind-2 item with id 111 or 112, sent
                                        // straight to the server; it does not set handled, so the
                                        // walk continues right away.
                                        if (plot1.fertility < 50) {
                                            boolean found = false;
                                            for (int i2 = 0; i2 < stockItems.size(); i2++) {
                                                SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i2);
                                                FieldItem fieldItem = findItemType(localStockItem.id);
                                                if (fieldItem.kind == 2) {
                                                    if (fieldItem.id == 111 || fieldItem.id == 112) {
                                                        found = true;
                                                        GameView.getInstance().useItem(shopId, ap, fieldItem.id);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!found) {
                                                GameController.showMessage("Kho của bạn đã hết phân bón, xin vào cửa hàng để mua.");
                                            }

                                        }
                                    }
                                    if (!handled) {
                                        openFieldMenu();
                                    }
                                }
                            } else {
                                // Outside harvestMode a ripe plot is harvested; any other plot is
                                // tended, and NextPlotAction is queued after it.
                                if (plot1.stage == 5) {
                                    harvestPlant();
                                    openFieldMenu();
                                } else {
                                    queueAction(new TendPlotAction(this, plot1));
                                    queueAction(new NextPlotAction(this, p));
                                }
                            }
                        }
                    } else {
                        selectedPlot = -1;
                        handleCellAction();
                    }
                }
            }
        }
        // Key cursor in picking mode. Within a block the row is index % 12 % 4: keys 2 and 8 step
        // one row unless at row 0 or row 3, and keys 4 and 6 step 4, one column, crossing into the
        // next block because 12 is a multiple of 4 (index 11 + 4 = 15, column 0 of block 1).
        // Indices stay within 0 and plots.size() - 1, and each key state is cleared so a press
        // counts once.
        if (highlightIndex != -1) {
            if (GameController.isKeyPressed(2)) {
                GameController.keyStates[2] = false;
                int newIndex = highlightIndex;
                if (highlightIndex % gridCols % gridRowSize != 0) {
                    newIndex--;
                }
                if (newIndex >= 0) {
                    highlightIndex = newIndex;
                }
            } else if (GameController.isKeyPressed(4)) {
                GameController.keyStates[4] = false;
                int newIndex = highlightIndex;
                newIndex -= gridRowSize;
                if (newIndex >= 0) {
                    highlightIndex = newIndex;
                }
            } else if (GameController.isKeyPressed(6)) {
                GameController.keyStates[6] = false;
                int newIndex = highlightIndex;
                newIndex += gridRowSize;
                if (newIndex < plots.size()) {
                    highlightIndex = newIndex;
                }
            } else if (GameController.isKeyPressed(8)) {
                GameController.keyStates[8] = false;
                int newIndex = highlightIndex;
                if (highlightIndex % gridCols % gridRowSize != 3) {
                    newIndex++;
                }
                if (newIndex < plots.size()) {
                    highlightIndex = newIndex;
                }
            } else if (GameController.isKeyPressed(5)) {
                GameController.keyStates[5] = false;
                int t = GameMap.tileSize;
                Plot plot = (Plot) plots.elementAt(highlightIndex);
                if (plot.cropId != -1 && plot.stage < 6) {
                    if (harvestMode) {
                        if (!plot.queued) {
                            queuedCells.addElement(new Point(plot.x / t, plot.y / t, highlightIndex));
                        }
                        plot.queued = true;
                        openFieldMenu();
                    } else {
                        GameController.showMessage("Hãy chọn ô không có cây hoặc cây đã chết.");
                    }
                } else if (harvestMode) {
                    GameController.showMessage("ô này không có cây.");
                } else {
                    if (!plot.queued) {
                        queuedCells.addElement(new Point(plot.x / t, plot.y / t, highlightIndex));
                    }

                    plot.queued = true;
                    openFieldMenu();
                }
            }
            // In input mode 0 the camera follows the highlighted plot.
            if (GameController.inputMode == 0) {
                Plot localFe = (Plot) plots.elementAt(highlightIndex);
                Camera.getInstance().focusOn(localFe.x, localFe.y);
            }
        }
        // While the pointer is down over field tile 51, and the computed tile index lies inside
        // the layer, touchDragging stops automatic selection in animate.
        if (GameController.pointerPressed) { //isDragging
            int gameCursorX = GameController.pointerX + Camera.getInstance().x;
            int gameCursorY = GameController.pointerY + Camera.getInstance().y;
            int step = GameMap.tileSize * Units.scale;
            if (gameCursorY / step * GameMap.width + gameCursorX / step >= 0 && gameCursorY / step * GameMap.width + gameCursorX / step < GameMap.layer.length) {
                if (GameMap.layer[gameCursorY / step * GameMap.width + gameCursorX / step] == 51) {
                    cursorPressed = true;
                    touchDragging = true;
                    // The tapped tile is selected by its position, since field tiles outside the
                    // owned plots (such as the buy-land cell) have no Plot to read it from.
                    selectedCell.x = gameCursorX / step;
                    selectedCell.y = gameCursorY / step;
                }
            }
        }

        // On release: releasing on the selected tile while a center command exists runs that
        // command; outside picking mode another field tile starts a walk; in picking mode the
        // tapped plot is queued by the same rules as key 5, except that a ripe plot falls into the
        // second branch.
        if (cursorPressed && GameController.pointerReleased) {
            cursorPressed = false;

            touchDragging = false;
            int gameCursorX = GameController.pointerX + Camera.getInstance().x;
            int gameCursorY = GameController.pointerY + Camera.getInstance().y;
            int step = GameMap.tileSize * Units.scale;
            if ((!pickingMode && super.centerCommand != null && selectedCell != null)
                    && (gameCursorX / step == selectedCell.x && gameCursorY / step == selectedCell.y)) {
                super.centerCommand.trigger();
            } else if (gameCursorY / step * GameMap.width + gameCursorX / step >= 0 && gameCursorY / step * GameMap.width + gameCursorX / step < GameMap.layer.length
                    && GameMap.layer[gameCursorY / step * GameMap.width + gameCursorX / step] == 51) {
                int index = findCellIndex(gameCursorX / step, gameCursorY / step);

                Plot localFe = index >= 0 && index < plots.size() ? (Plot) plots.elementAt(index) : null;
                selectedCell.x = gameCursorX / step;
                selectedCell.y = gameCursorY / step;
                if (pickingMode && index >= 0 && index < plots.size()) {
                    highlightIndex = index;
                    if (localFe.cropId != -1 && localFe.stage != 5 && localFe.stage < 6) {
                        // Clearing pointerReleased uses up the release, so it is not handled a
                        // second time.
                        GameController.pointerReleased = false;
                        if (harvestMode) {
                            if (!localFe.queued) {
                                queuedCells.addElement(new Point(gameCursorX / step, gameCursorY / step, index));
                            }
                            localFe.queued = true;
                            openFieldMenu();
                        } else if (localFe.stage != 5) {
                            GameController.showMessage("Hãy chọn ô không có cây hoặc cây đã chết.");
                        }
                    } else {
                        GameController.pointerReleased = false;

                        if (harvestMode && localFe.stage != 5) {
                            GameController.showMessage("ô này không có cây.");
                        } else {
                            if (!localFe.queued) {
                                queuedCells.addElement(new Point(gameCursorX / step, gameCursorY / step, index));
                            }

                            localFe.queued = true;
                            openFieldMenu();
                        }
                    }
                } else {
                    // The pointer x is moved one scaled tile left and copied to lastPointerX, and
                    // moveInProgress makes the arrival branch run handleCellAction when the player
                    // gets there.
                    GameController.lastPointerX = GameController.pointerX -= GameMap.tileSize * Units.scale;
                    moveInProgress = true;
                }
            }
        }
        // Holding key 5 on a farm map with no center command runs the left command, unless picking
        // mode is on.
        if (GameController.keyHeld[5] && (GameMap.mapId == 24 || GameMap.mapId == 53) && leftCommand != null && super.centerCommand == null && !pickingMode) {
            leftCommand.trigger();
        }
        super.update();
        GameController.scene.postUpdate();

        // The player walks only while no action runs, so a swing is not cut short by movement.
        if (currentAction == -1) {
            GameMidlet.player.updateMovement();
        }
    }
    /**
     * Swing timer object; animate sets it inactive and drops it when a new swing starts.
     */
    SpriteSheet growthTimerTask;
    /**
     * Tenths of a second when the current swing started, -1 while none has started.
     */
    private long growthStartTick = -1L;
    /**
     * Picking mode variant set by onAction 9: tend growing plots instead of clearing empty ones;
     * onMenuAction 5 turns it off.
     */
    private boolean harvestMode = false;
    /**
     * Set when a walk starts and cleared by the arrival branch in update.
     */
    private boolean moveInProgress;
    public static boolean touchDragging = false;
    /**
     * Plots waiting to be walked to, as Points (tile x, tile y, id = plot index), each matched by
     * Plot.queued being true until the arrival branch removes it.
     */
    private Vector queuedCells = new Vector();
    private boolean cursorPressed = false;
    /**
     * Cursor bob counter 0 to 7; idleFrame / 2 moves the cursor down 0 to 3 px.
     */
    private int idleFrame = 0;

    /**
     * Walks to the first queued plot while picking mode is on: the target is one 24 px tile left
     * of the cell and half a tile down, so cell (5, 3) gives (96, 84). The path is created on
     * first use.
     */
    private void openFieldMenu() {
        if (queuedCells.size() > 0 && selectedPlot != -1) {
            moveInProgress = true;
            Point p = (Point) queuedCells.elementAt(0);
            if (GameController.scene.path == null) {
                GameMap.target = new Point();
                GameController.scene.initPath();
            }
            GameMap.target.x = p.x * 24 - 24;
            GameMap.target.y = p.y * 24 + 12;
            // The arrival check in update needs moveMode 0, so it cannot fire while moveMode is
            // -5, even though destX and destY are set to the current position.
            GameMidlet.player.moveMode = -5;
            GameMidlet.player.pathIndex = -1;
            GameMidlet.player.destX = GameMidlet.player.x;
            GameMidlet.player.destY = GameMidlet.player.y;
            GameController.scene.findPath();
        }
    }

    /**
     * The base screen's commands and menus are painted over the scene while there is no tutorial
     * or the tutorial is not finished.
     */
    public final void paint(Graphics g) {
        paintScene(g);
        if (GameController.tutorial == null || !Tutorial.finished) {
            super.paint(g);
        }
    }

    /**
     * Draws the scene, then the bobbing cursor above the highlighted plot, or in input mode 0
     * above selectedCell (not on map 25), then the shop name, effects and map overlay.
     */
    public final void paintScene(Graphics g) {
        GameController.scene.paintBackground(g);
        GameController.scene.paintObjects(g);
        if (highlightIndex >= 0) {
            if (idleFrame >= 8) {
                idleFrame = 0;
            }
            Plot localFe = (Plot) plots.elementAt(highlightIndex);
            // Anchor 3 is Graphics.HCENTER | Graphics.VCENTER, so the image is centered on the
            // point.
            g.drawImage(MainScreen.cursorImage, localFe.x * Units.scale, (localFe.y - 24 + idleFrame / 2) * Units.scale, 3);
            idleFrame++;
        } else if (GameController.inputMode == 0) {
            if (selectedCell != null && selectedCell.x != -1) {
                if (GameMap.mapId != 25) {
                    if (idleFrame >= 8) {
                        idleFrame = 0;
                    }
                    g.drawImage(MainScreen.cursorImage, (selectedCell.x * GameMap.tileSize + GameMap.tileSize / 2) * Units.scale, (selectedCell.y * GameMap.tileSize - 4 + idleFrame / 2) * Units.scale, 3);
                    idleFrame++;
                }
            }
        }

        if (GameMap.mapId != 25) {
            GameController.font.drawString(g, shopName, (cursorCell.x + 26) * Units.scale, (cursorCell.y - 14) * Units.scale + (Units.scale - 1) * 7, 2);
        }
        GameController.paintEffects(g);
        GameMap.paint(g);
    }
    public static int maxStock;
    public static byte shopLevel;

    /**
     * Replaces the seed, bag, item and ware lists with the server's copies and fills in names and
     * icons from GameData; maxAnimals becomes maxStock, the capacity shown in openStorage.
     */
    public static void loadInventory(Vector list, Vector vector2, Vector vector3, Vector vector4,
            byte shopLevel, int maxAnimals) {
        FarmScreen.carriedItems = list;
        FarmScreen.shopLevel = shopLevel;
        FarmScreen.maxStock = maxAnimals;
        int count = FarmScreen.carriedItems.size();
        for (int i = 0; i < count; i++) {

            SkillInfo localStockItem = (SkillInfo) carriedItems.elementAt(i);
            CropInfo cropInfo = GameData.findCrop(localStockItem.id);
            if (cropInfo != null) {
                localStockItem.name = cropInfo.name;
            }
        }
        bagItems = vector2;
        count = bagItems.size();
        for (int i = 0; i < count; i++) {
            SkillInfo localStockItem = (SkillInfo) bagItems.elementAt(i);
            // Bag ids below 50 are crops and ids 50 to 99 are animals; animals of kind 1 or 2 get
            // a kind prefix, and ids from 100 up keep the name and icon they arrived with.
            if (localStockItem.id < 50) {
                localStockItem.icons[0] = GameData.findCrop(localStockItem.id).icon;
                localStockItem.name = GameData.findCrop(localStockItem.id).name;
            } else if (localStockItem.id < 100) {
                localStockItem.icons[0] = GameData.findAnimal(localStockItem.id).icon;
                if (GameData.findAnimal(localStockItem.id).kind == 1) {
                    localStockItem.name = new StringBuffer().append(Strings.KIND_ONE_PREFIX).append(" ").append(GameData.findAnimal(localStockItem.id).name).toString();
                } else if (GameData.findAnimal(localStockItem.id).kind == 2) {
                    localStockItem.name = new StringBuffer().append(Strings.KIND_TWO_PREFIX).append(" ").append(GameData.findAnimal(localStockItem.id).name).toString();
                }

            }
        }
        FarmScreen.stockItems = vector3;
        wares = vector4;
    }

    /**
     * Linear search of GameData.items; null when the id is unknown.
     */
    public static FieldItem findItemType(int id) {
        for (int i = 0; i < GameData.items.size(); i++) {
            FieldItem fieldItem = (FieldItem) GameData.items.elementAt(i);
            if (fieldItem.id == id) {
                return fieldItem;
            }
        }
        return null;
    }
    /**
     * Seconds left, counted down in animate; at 0 onCommand 2 sends packet 92 and the friend menu
     * shows the request label.
     */
    public static int rainTimer;

    /**
     * Sets the new balance. A positive count from id 111 up is added to stockItems, and one below
     * 50 to carriedItems, raising an existing entry's count instead of adding a second; a count of
     * 0 or less changes only the balance.
     */
    public static void addItemToStock(SkillInfo item, int balance, byte currency) {
        GameMidlet.player.currencies[currency] = balance;
        if (item.id >= 50 && item.id <= 100) {
            plots = null;
        }
        if (item.count > 0) {
            if (item.id >= 111) {
                SkillInfo remove = SkillInfo.find(stockItems, item.id);
                if (remove != null) {
                    remove.count += item.count;
                } else {
                    item.name = findItemType(item.id).name;
                    stockItems.addElement(item);
                }
            } else if (item.id <= 100 && item.id < 50) {
                SkillInfo remove = SkillInfo.find(carriedItems, item.id);
                if (remove != null) {
                    remove.count += item.count;
                } else {
                    carriedItems.addElement(item);
                    item.name = GameData.findCrop(item.id).name;
                }
                if (carriedItems.size() == 0) {
                    carriedItems.addElement(item);
                }
            }
        }
    }
    public static short coinReward = 0;
    /**
     * Deducted from currency 1 by enterFarm during a visit, then set to 0 so it is applied once.
     */
    public static int pendingDamage = -1;
    public static String visitorName = "";
    /**
     * Cleared by sendCommand(id, false) so that the next enterFarm skips the rebuild and grid
     * layout; enterFarm sets it back to true.
     */
    private boolean mapReady = true;

    /**
     * Shows the farm of player id: sets the shop name, replaces plots and maybe animals, rebuilds
     * and widens the map when needed, lays out stalls, animals and the plot grid, then sets the
     * commands for owner or visitor mode.
     */
    public final void enterFarm(int id, Vector plots, Vector animals,
            byte cols, byte rows, short coins, int rainTimer) {

        extraCols = cols;
        extraRows = rows;
        coinReward = coins;
        FarmScreen.rainTimer = rainTimer;
        shopId = id;
        // Another player's farm: a friend not in FriendManager ends the call with a message;
        // during a visit the map id becomes 25 and visitorName is shown.
        if (id != GameMidlet.player.id) {
            if (!visiting) {
                Monster friend;
                if ((friend = FriendManager.find(id)) == null) {
                    GameController.showMessage(Strings.PLAYER_NOT_FOUND);
                    return;
                }
                if (friend.name == null) {
                    friend.requestName(friend.userId);
                }
                shopName = friend.name;
            } else {
                GameMap.mapId = 25;
                shopName = visitorName;
            }
            pageBuffers[0].removeAllElements();
            pageBuffers[1].removeAllElements();
        } else {
            shopName = GameMidlet.player.name;
        }
        FarmScreen.plots = plots;
        // On a farm map that already has animals the current list is kept, so only the plots are
        // refreshed.
        if (GameMap.mapId != 24 && GameMap.mapId != 53 || farmAnimals.size() == 0) {
            farmAnimals = animals;

        }
        updateAnimals();
        if (mapReady) {
            // Full rebuild when visiting, when reloadFlag is set, or when entering from any other
            // map.
            if (visiting || reloadFlag || GameMap.mapId != 24 && GameMap.mapId != 53) {
                reloadFlag = false;
                selectedCell = new Point();
                currentAction = -1;
                actionTick = 0;
                PenAnimal.selectedIndex = -1;
                SpecialAnimal.selectedIndex = -1;

                gridCells = new Point[4];
                GameController.scene.loadMap(25);
                GameController.loadingState = 0;

                try {
                    gridOffsetY = Database.fieldColumns + extraRows;
                    gridOffsetX = PenAnimal.baseColumns + extraCols;
                    int originCol = mapOrigin.x / 24;
                    int playerCol = playerCell.x / 24 + 2;
                    InputStream is = GameMap.openMap(25);
                    // The map file holds one byte per tile, read in row-major order.
                    GameMap.tiles = new short[is.available()];
                    for (int i = 0; i < GameMap.tiles.length; i++) {
                        GameMap.tiles[i] = (short) is.read();
                    }
                    is.close();

                    // widen the base map by repeating the tiles of the two insertion columns
                    short[] widened = new short[GameMap.tiles.length + GameMap.height * (extraRows + extraCols)];
                    int i = 0;
                    for (int i3 = 0; i3 < GameMap.tiles.length; i3++) {
                        widened[i++] = GameMap.tiles[i3];
                        if (i3 % GameMap.width == originCol) {
                            for (int j = 0; j < extraRows; j++) {
                                widened[i++] = GameMap.tiles[i3];
                            }
                        }
                        if (i3 % GameMap.width == playerCol) {
                            for (int j = 0; j < extraCols; j++) {
                                widened[i++] = GameMap.tiles[i3];
                            }
                        }
                    }
                    GameMap.width = (short) (GameMap.width + extraRows + extraCols);
                    GameMap.tiles = widened;
                    GameMap.objects.removeAllElements();
                    GameController.scene.setup(null, GameMap.mapId + 1, true);
                    // The player moves right by extraCols tiles of 24 px.
                    GameMidlet.player.x += extraCols * 24;
                    GameMap.addDecoration(849, mapOrigin.x + 12 + MathUtil.random(gridOffsetY - 2) * 24, mapOrigin.y + 12 + MathUtil.random(3) * 24);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fieldItems = new Vector();
                sellItems = new Vector();
                // Stalls for kind-1 animals go at Stable.origin and kind-2 stalls at the pen
                // origin, each with its own layer tile and decoration id.
                placeShopGoods(1, Stable.origin, (byte) 87, -8, fieldItems);
                placeShopGoods(2, PenAnimal.penOrigin, (byte) 86, -7, sellItems);
                int count = farmAnimals.size();
                for (int i = 0; i < count; i++) {
                    SpriteSheet animal = (SpriteSheet) farmAnimals.elementAt(i);
                    animal.spawn();
                    GameMap.animals.addElement(animal);
                }
                GameController.loadingState = 1;
                GameController.refresh();
            }
            // Removes map objects of types 100 to 799, the buy-land marker (-3) and all Plots, so
            // the drawGrid call below adds no duplicates on a refresh.
            for (int i1 = 0; i1 < GameMap.objects.size(); i1++) {
                MapObject mapObject = (MapObject) GameMap.objects.elementAt(i1);
                if (!(mapObject.type < 800 && mapObject.type >= 100 || mapObject.type == -3 || mapObject instanceof Plot)) {
                    continue;
                }
                GameMap.objects.removeElement(mapObject);
                i1--;
            }
            drawGrid();
            lastTickTime = System.currentTimeMillis();
            lastSecondTime = System.currentTimeMillis();
            if (GameController.currentScreen != this) {
                activate();
            }
            if (GameController.tutorialActive) {
                Tutorial.nextStep();
            }
            GameMidlet.player.destX = GameMidlet.player.x;
            GameMidlet.player.destY = GameMidlet.player.y;
        }
        mapReady = true;
        // A stored return position, if any, overrides the placement above and is used once.
        if (FarmScreen.returnX != -1) {
            GameMidlet.player.x = GameMidlet.player.destX = FarmScreen.returnX;
            GameMidlet.player.y = GameMidlet.player.destY = FarmScreen.returnY;
            FarmScreen.returnX = -1;
            FarmScreen.returnY = -1;
        }
        if (visiting) {

            leftCommand = visitNextCommand;
            rightCommand = visitHomeCommand;
            super.centerCommand = visitStealCommand;

            if (pendingDamage > 0) {
                GameMidlet.player.currencies[1] -= pendingDamage;
                GameController.addNumberEffect(-pendingDamage, GameMidlet.player.x, GameMidlet.player.y, -1);
                pendingDamage = 0;
            }
        } else {
            leftCommand = menuDefault;
            rightCommand = null;
            super.centerCommand = null;
        }
    }

    private static void placeShopGoods(int todo, Point point, byte normalTerrainTile, int tileImageIndex, Vector allVector) {
        int count = 0;
        int i = 0;
        int size = FarmScreen.farmAnimals.size();
        for (; i < size; i++) {

            SpriteSheet localSs = (SpriteSheet) FarmScreen.farmAnimals.elementAt(i);
            Network seed = GameData.findAnimal(localSs.typeId);
            if (seed.kind != todo || seed.productId == -1) {
                continue;
            }

            boolean alreadyExists = false;
            int size2 = allVector.size();
            for (int i2 = 0; i2 < size2; i2++) {
                Point temp = (Point) allVector.elementAt(i2);
                if (temp.id == localSs.typeId) {
                    alreadyExists = true;
                    break;
                }
            }
            if (alreadyExists) {
                continue;
            }

            int xPos = point.x + count * 24;
            allVector.addElement(new Point(xPos, point.y, localSs.typeId));
            int index2 = GameMap.indexAt(xPos, point.y);
            GameMap.layer[index2] = normalTerrainTile;
            GameMap.addDecoration(tileImageIndex, xPos, point.y);
            count++;
        }
    }

    /**
     * Logic to update gaining progress
     */
    public static void updateAnimals() {
        // Gives every herd animal of the same type the id of the first one seen (leaderId), and
        // sets each animal's growth stage from its age.
        Vector hits = new Vector();
        int size = FarmScreen.farmAnimals.size();
        for (int i = 0; i < size; i++) {

            SpriteSheet cs = (SpriteSheet) FarmScreen.farmAnimals.elementAt(i);
            if (cs instanceof HerdAnimal) {
                boolean found = false;
                int size2 = hits.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    Point h = (Point) hits.elementAt(i2);
                    if (h.id == cs.typeId) {
                        ((HerdAnimal) cs).leaderId = h.x;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ((HerdAnimal) cs).leaderId = cs.id;
                    hits.addElement(new Point(cs.id, 0, cs.typeId));
                }
            }

            Network seed = GameData.findAnimal(cs.typeId);
            int aw = 3;
            // Stage is age / (growMinutes * 60 / 3), capped at 2; with growMinutes 30 the divisor
            // is 600, so age 500 gives stage 0 and age 1300 gives 2. A divisor of 0 leaves the
            // stage as it was, and age -1 or a kind-3 animal gives stage 0.
            int growth = seed.growMinutes * 60 / aw;
            if (growth > 0) {
                cs.stage = cs.age / growth;
            }
            if (cs.stage > 2) {
                cs.stage = 2;
            }
            if (cs.age == -1 || seed.kind == 3) {
                cs.stage = 0;
            }
        }
    }

    /**
     * Plants itemId on plot code after the server confirms: only on the farm maps and only when
     * the seed is still carried. It resets the plot's growth, pests, weeds, fertility and wither
     * and uses one seed, removing the entry at zero.
     */
    public final void plantCrop(int code, int itemId) {
        SkillInfo remove;

        if (GameMap.mapId != 24 && GameMap.mapId != 53) {
            return;
        }
        if ((remove = SkillInfo.find(carriedItems, itemId)) == null) {
            return;
        }

        Plot plot = (Plot) plots.elementAt(code);
        plot.cropId = itemId;
        setPlotFrame(plot, 4);
        GameMap.tiles[plot.row * GameMap.width + plot.col] = (short) plot.tile;
        plot.stage = 0;
        plot.infested = false;
        plot.weedy = false;
        plot.growMinutes = 0;
        plot.growSeconds = 0;
        plot.fertility = 100;
        plot.wither = 0;
        remove.count--;
        if (remove.count <= 0) {
            carriedItems.removeElement(remove);

        }
    }

    /**
     * Works out a plot's stage and frame and writes the tile. Each of the five stages lasts
     * growHours * 60 / 5 minutes: with growHours 10 that is 120, so growMinutes 250 is stage 2.
     */
    public final void updatePlot(int i) {
        Plot plot = (Plot) plots.elementAt(i);

        if (plot.cropId == -1) {
            setPlotFrame(plot, 2);
        } else {
            CropInfo fieldItem;
            int increment = (fieldItem = GameData.getCrop(plot.cropId)).growHours * 60 / 5;
            plot.stage = plot.growMinutes / increment;
            if (plot.stage >= 5) {
                plot.stage = 5;
            }
            // Stage 6 (dead) when growMinutes is negative, when time after ripening exceeds
            // lifeHours (growHours 10 and lifeHours 24 die past 600 + 1440 = 2040 minutes), or
            // when wither is 100; lifeHours -1 never expires this way.
            if (plot.growMinutes < 0 || (fieldItem.lifeHours != -1 && plot.growMinutes - fieldItem.growHours * 60 > fieldItem.lifeHours * 60) || plot.wither == 100 || plot.stage < 0) {
                plot.stage = 6;
            }

            if (plot.dry) {
                setPlotFrame(plot, 3);
            } else {
                setPlotFrame(plot, 4);
            }
        }
        GameMap.tiles[plot.row * GameMap.width + plot.col] = (short) plot.tile;
    }

    /**
     * index selects the frame within the soil type's table: 1 tilled, 2 empty, 3 dry, 4 watered.
     */
    private void setPlotFrame(Plot plot, int index) {
        if (plot.soilType == 2) {

            plot.tile = altToolFrames[index];
        } else {
            plot.tile = toolFrames[index];
        }
    }

    /**
     * Shows the harvested amount flying from the plot (the product icon for direct products,
     * otherwise the crop's stage image cut from its atlas), marks the owner's plot dead and free
     * of pests and weeds, and credits the goods through giveItem.
     */
    public static void applyHarvest(int index, int amount) {
        Plot plot = (Plot) plots.elementAt(index);
        if (amount > 0) {
            ImageRegion localStockTile;
            CropInfo fieldItem = GameData.findCrop(plot.cropId);

            if (fieldItem.directProduct) {
                GameController.addItemEffect(amount, plot.col * GameMap.tileSize + 11, plot.row * GameMap.tileSize, fieldItem.stageIcons[plot.stage], -1);
            } else {
                localStockTile = GameData.regions[fieldItem.stageIcons[plot.stage]];
                GameController.addItemEffect(amount, plot.col * GameMap.tileSize + 11, plot.row * GameMap.tileSize, MathUtil.crop(localStockTile.x * Units.scale, localStockTile.y * Units.scale, localStockTile.width * Units.scale, localStockTile.height * Units.scale, GameData.images[localStockTile.imageIndex]), -1);
            }
        }
        if (shopId == GameMidlet.player.id) {
            plot.stage = 6;
            plot.wither = 100;
            plot.infested = false;
            plot.weedy = false;
        }
        giveItem(GameData.findCrop(plot.cropId), amount);

    }

    /**
     * Direct products go to wares under productId, other harvests to bagItems under harvestId,
     * each raising an existing entry or adding a new one with name and icon.
     */
    public static void giveItem(CropInfo faroItem, int p) {
        if (faroItem.directProduct) {
            SkillInfo remove = findGoodInCollection(faroItem.productId);
            if (remove != null) {
                remove.count += p;
            } else {
                remove = new SkillInfo();
                remove.id = faroItem.productId;
                remove.count = p;
                remove.icons[0] = faroItem.icon;
                remove.name = faroItem.name;
                wares.addElement(remove);
            }
        } else {
            SkillInfo remove = SkillInfo.find(bagItems, faroItem.harvestId);
            if (remove != null) {
                remove.count += p;
            } else {
                remove = new SkillInfo();
                remove.id = faroItem.harvestId;
                remove.count = p;
                remove.icons[0] = GameData.findCrop(faroItem.harvestId).icon;
                remove.name = GameData.findCrop(faroItem.harvestId).name;
                bagItems.addElement(remove);
            }
        }
    }

    /**
     * Adds p of the animal's id to bagItems, raising an existing entry instead of adding a second.
     */
    public static void giveSeed(Network seed, int p) {

        SkillInfo remove = SkillInfo.find(bagItems, seed.id);
        if (remove != null) {
            remove.count += p;
        } else {
            remove = new SkillInfo();
            remove.id = (short) seed.id;
            remove.count = p;
            remove.name = seed.name;
            remove.icons[0] = seed.icon;
            bagItems.addElement(remove);
        }
    }

    /**
     * Credits the animal's products to the bag and, when the product icon is cached, floats the
     * amount 25 px above that type's stall; animals that are neither kind 1 nor 2 get no effect.
     */
    public static void showSellFloat(int animalId, int amount) {
        SpriteSheet found = findAnimalById(animalId);
        if (amount > 0 && found != null) {

            Network seed = GameData.findAnimal(found.typeId);
            giveSeed(seed, amount);
            if (IconCache.get(seed.productId) != null) {
                Point bestPriceStallLocation = null;
                if (seed.kind == 1) {
                    bestPriceStallLocation = findFirstPlot(fieldItems, found.typeId);
                } else if (seed.kind == 2) {
                    bestPriceStallLocation = findFirstPlot(sellItems, found.typeId);
                }
                if (bestPriceStallLocation != null) {
                    GameController.addItemEffect(amount, bestPriceStallLocation.x, bestPriceStallLocation.y - 25, IconCache.get(seed.productId).image, -1);
                }
            }
        }
    }

    /**
     * Returns the first stall Point whose id is itemId, or null.
     */
    private static Point findFirstPlot(Vector tempSellItems, int itemId) {
        for (int j = 0; j < tempSellItems.size(); j++) {
            Point temp = (Point) tempSellItems.elementAt(j);
            if (temp.id != itemId) {
                continue;
            }
            return temp;
        }
        return null;
    }

    /**
     * Messages for any farm other than the one on show are ignored, balance included.
     */
    public static void notifyMessage(int shopId, int balance, byte currency, String message) {
        if (shopId != FarmScreen.shopId) {
            return;
        }
        GameMidlet.player.currencies[currency] = balance;
        GameController.showMessage(message);
    }

    /**
     * The flag is kept for the enterFarm that the loadFarm reply leads to; false there skips the
     * map rebuild.
     */
    public final void sendCommand(int actionId, boolean tacDirection) {
        this.mapReady = tacDirection;
        GameView.getInstance().loadFarm(actionId);
    }

    public final void confirmSale(int profit, String customer) {
        GameController.showConfirm(new StringBuffer().append(Strings.CONFIRM_PREFIX).append(" ").append(customer).append("?").toString(),
                new SellConfirmAction(profit));
    }

    /**
     * Builds the shop with three tabs: seeds followed by animals, buyable items, and the storage
     * list. The tutorial is attached the first time while it is active.
     */
    public final void openShop() {
        Vector vector1 = new Vector();
        for (int i = 0; i < GameData.shopSeeds.length; i++) {
            vector1.addElement(new SeedShopEntry(Strings.ACTION, GameData.shopSeeds[i].itemId, i));
        }
        int count = GameData.animals.size();
        for (int i2 = 0; i2 < count; i2++) {
            Network seed = (Network) GameData.animals.elementAt(i2);
            vector1.addElement(new AnimalShopEntry(Strings.ACTION, i2, seed, i2));
        }

        Menu.getInstance().reset();
        Menu.getInstance().setTabs(new String[]{Strings.TAB_SHOP, Strings.TAB_ITEMS, Strings.TAB_STORAGE}, new Vector[]{vector1, buildItemList(), buildStockList()}, null);
        if (GameController.tutorialActive && !Tutorial.shown) {
            GameController.tutorial = new Tutorial();
            GameController.tutorial.attach(Menu.current);
        }
    }

    /**
     * Lists items marked buyable that have a normal or a premium price above 0; j is their index
     * in GameData.items.
     */
    public final Vector buildItemList() {
        Vector vector = new Vector();

        int size = GameData.items.size();
        for (int j = 0; j < size; j++) {

            FieldItem payment = (FieldItem) GameData.items.elementAt(j);
            if (payment.buyable && (payment.premiumPrice > 0 || payment.price > 0)) {
                vector.addElement(new ItemShopEntry(Strings.ACTION, j, payment, j));
            }
        }
        return vector;
    }

    /**
     * Bag entries that are seeds or have id 50 or more come first, then every ware; each WareEntry
     * gets its position in the combined list.
     */
    public final Vector buildStockList() {
        Vector vector = new Vector();
        int count = bagItems.size();
        for (int i = 0; i < count; i++) {

            SkillInfo localStockItem = (SkillInfo) bagItems.elementAt(i);
            if (GameData.findSeed(localStockItem.id) != null || localStockItem.id >= 50) {
                vector.addElement(new StockEntry(Strings.STORAGE, i, localStockItem, i));
            }
        }

        for (int i2 = 0; i2 < wares.size(); i2++) {

            SkillInfo localStockItem = (SkillInfo) wares.elementAt(i2);
            FieldItem localFieldItem = findItemType(localStockItem.id);
            vector.addElement(new WareEntry("", i2, localFieldItem, vector.size(), localStockItem));
        }
        return vector;
    }

    /**
     * During a visit only owner-mode sends packet 97; on one's own farm it shows storage and bag
     * tabs, with a title giving level and the used capacity (bag plus ware counts) over maxStock.
     */
    public final void openStorage() {
        if (visiting) {
            if (visitingOwner) {
                GameView.getInstance().prepare((byte) 97);
                GameView.getInstance().send();
                GameController.closePopup();
            }
            return;
        }
        if (GameMidlet.player.id != shopId) {
            GameController.showMessage(Strings.NOT_YOUR_FARM);
            return;
        }
        Vector list2 = new Vector();

        int size = carriedItems.size();
        for (int i = 0; i < size; i++) {

            SkillInfo localStockItem = (SkillInfo) carriedItems.elementAt(i);
            if (GameData.findSeed(localStockItem.id) != null) {
                list2.addElement(new BagSeedEntry("", i, localStockItem, i));
            }
        }
        for (int i = 0; i < stockItems.size(); i++) {
            list2.addElement(new BagItemEntry("", i, list2.size()));
        }

        Menu.getInstance().reset();
        Menu.getInstance().setTabs(new String[]{Strings.TAB_STORAGE, Strings.TAB_BAG}, new Vector[]{buildStockList(), list2}, null);
        // Used capacity: bag counts 3 and 4 with one ware of 5 give "12/" followed by maxStock.
        int count2 = 0;
        for (int i3 = 0; i3 < bagItems.size(); i3++) {
            SkillInfo localStockItem = (SkillInfo) bagItems.elementAt(i3);
            count2 += localStockItem.count;
        }
        for (int i3 = 0; i3 < wares.size(); i3++) {
            SkillInfo localStockItem = (SkillInfo) wares.elementAt(i3);
            count2 += localStockItem.count;
        }
        Menu.getInstance().setTitle(new StringBuffer().append("Lv: ").append(FarmScreen.shopLevel).append(" - ").append("Sức chứa ").append(count2).append("/").append(FarmScreen.maxStock).toString());
        Menu.getInstance().setCommand(new MenuEntry(Strings.UPGRADE, 12, this), 0);
    }

    /**
     * Without key code 3 or a menu selection the menu is reopened and the tutorial moves back one
     * step (only beyond step 2). Otherwise both prices are multiplied by the amount: prices 5 and
     * 1 for amount 3 offer 15 and 3.
     */
    public final void showQuantity(int id, int keyCode) {
        if (keyCode != 3 && !Menu.hasSelection()) {
            Menu.reopen();
            if (GameController.tutorialActive) {
                GameController.tutorial = new Tutorial();
                if (Tutorial.step > 2) {
                    Tutorial.step--;
                }
                GameController.tutorial.attach(Menu.current);
            }
            return;
        }
        int amount = Menu.getQuantity();
        int lowestValue = 0;
        int highestValue = 0;
        // Key code 0 prices a crop, 2 a building and 4 an item (normal and premium price); any
        // other code, or an unknown item, leaves both at 0.
        if (keyCode == 0) {
            CropInfo fieldItem;
            lowestValue = (fieldItem = GameData.getCrop(id)).prices[0];
            highestValue = fieldItem.prices[1];
        } else if (keyCode == 2) {
            lowestValue = GameData.findBuilding(id).prices[0];
            highestValue = GameData.findBuilding(id).prices[1];
        } else if (keyCode == 4) {
            FieldItem localElto;
            if ((localElto = findItemType(id)) != null) {
                lowestValue = localElto.price;
                highestValue = localElto.premiumPrice;
            }
        }

        GameController.showQuantityDialog(lowestValue * amount, highestValue * amount, new BuyAction(id, amount, lowestValue), new PremiumBuyAction(id, amount, highestValue), null);
    }

    /**
     * Handles menu and question codes for this screen; codes 51 to 54 come from showVisitChoice,
     * confirmClear and backToFarm.
     */
    public final void onMenuAction(int keyCode, int id) {

        switch (keyCode) {
            case 0:
                handleCellAction();
                break;
            case 1:
                // The top menu does not open while an unfinished tutorial is running.
                if (GameController.tutorial == null || Tutorial.finished) {
                    GameController.popupMenu.showItems(menuItems, 0);
                    return;
                }
                break;
            case 2:
                Vector menuItems = new Vector();
                // Animal menu: feed for the animal's kind (only kinds 4 and 1), with the count
                // minus the feed in flight, then care items aimed at its kind, at every kind
                // (101), or at every kind but 4 (100); plot items (target 0) are left out.
                Network localSeed = GameData.findAnimal(findAnimalById(((Player) GameMap.selectedObject).id).typeId);
                for (int i2 = 0; i2 < stockItems.size(); i2++) {
                    SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i2);
                    FieldItem fieldItem = findItemType(localStockItem.id);
                    if (fieldItem.target == localSeed.kind) {
                        if (fieldItem.kind == 5) {
                            if (localSeed.kind == 4 || localSeed.kind == 1) {
                                int count = localStockItem.count;
                                if (localSeed.kind == 4) {
                                    count -= FarmScreen.pageBuffers[1].size();
                                } else if (localSeed.kind == 1) {
                                    count -= FarmScreen.pageBuffers[0].size();
                                }
                                String s = fieldItem.name + "(" + count + ")";
                                FeedEntry menuItem = new FeedEntry(s, new ThrowFeedAction(this, localStockItem, localSeed), fieldItem);
                                menuItems.addElement(menuItem);
                            }
                        }
                    }
                }
                for (int i2 = 0; i2 < stockItems.size(); i2++) {
                    SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i2);
                    FieldItem fieldItem = findItemType(localStockItem.id);
                    if (fieldItem.kind != 5 && fieldItem.target != 0) {
                        if (fieldItem.target == localSeed.kind || fieldItem.target == 101 || fieldItem.target == 100 && localSeed.kind != 4) {
                            String s = fieldItem.name + "(" + localStockItem.count + ")";
                            CareEntry menuItem = new CareEntry(s, new CareAction(this, fieldItem, localStockItem), fieldItem);
                            menuItems.addElement(menuItem);
                        }
                    }
                }
                menuItems.addElement(new StorageEntry(Strings.STORAGE)); // nha kho
                showMenu(menuItems);
                break;
            case 3:
                showPondFeedMenu();
                break;
            case 4:
                addTopMenuItems();
                break;
            case 5:
                // Leaves picking mode: clears the queue and every plot's queued flag, the
                // highlight, selectedPlot and dragging, and unlocks the camera.
                leftCommand = menuDefault;
                pickingMode = false;
                Camera.locked = false;
                harvestMode = false;
                queuedCells.removeAllElements();
                for (int i2 = 0; i2 < plots.size(); i2++) {
                    Plot plot = (Plot) plots.elementAt(i2);
                    plot.queued = false;
                }
                highlightIndex = -1;
                selectedPlot = -1;
                touchDragging = false;
                break;
            case 6:
                showStockMenu();
                break;
            case 7:
                GameController.popupMenu.showItems(MenuFactory.buildMainMenu(), 0);
                break;
            case 8:
                // Leaves the care walk and resets menuPage, so the next walk starts from the first
                // animal.
                inCommandMode = false;
                rightCommand = null;
                super.centerCommand = null;
                leftCommand = menuDefault;
                menuPage = 0;
                Camera.locked = false;
                break;
            case 9:
                // Skips the animal shown and searches again from the next one.
                menuPage++;
                onAction(10, -1);
                break;
            case 53:
                // Confirmation from confirmClear: the crop is cleared with the clear action (0).
                startAction((byte) 0, -1);
                GameController.refresh();
                break;
            case 51:
                // Both visit choices send the choice and reload the farm at once, restarting the
                // 300-second timer.
                GameView.getInstance().sendVisitChoice(shopId, 1);
                lastTickTime = System.currentTimeMillis();
                sendCommand(shopId, true);
                break;
            case 52:
                GameView.getInstance().sendVisitChoice(shopId, 2);
                lastTickTime = System.currentTimeMillis();
                sendCommand(shopId, true);
                break;
            case 54:
                leaveVisit();
                break;
            case 20:
                openShare();
                break;
        }
    }
    private int menuPage = 0;

    public final void buyAnimal(Network seed) {
        GameController.showQuantityDialog(seed.prices[0], seed.prices[1], new BuyAnimalAction(seed), new PremiumBuyAnimalAction(seed), null);
    }

    /**
     * Only on the farm maps: closes the popup and asks a question with code 54, the code
     * onMenuAction maps to leaveVisit.
     */
    public static void backToFarm() {
        if (GameMap.mapId == 24 || GameMap.mapId == 53) {
            GameController.popupMenu.popupMode = false;
            GameController.popupMenu.active = false;
            GameController.showQuestion(Strings.LEAVE_QUESTION, 54, null);
        }
    }

    /**
     * The item id goes to the server only if it is in stockItems.
     */
    public static boolean useSeed(short payload, int code) {
        SkillInfo item = SkillInfo.find(stockItems, payload);
        if (item == null) {
            return false;
        }
        GameView.getInstance().useItem(shopId, code, payload);
        return false;
    }

    /**
     * Lists feed (kind 5) for target index, or for any target (101), with counts.
     */
    public final void showFeedMenu(byte index) {
        Vector menus = new Vector();
        for (int i = 0; i < stockItems.size(); i++) {
            SkillInfo localStockItem = (SkillInfo) stockItems.elementAt(i);
            FieldItem localFieldItem = findItemType(localStockItem.id);
            if (localFieldItem.target == index || localFieldItem.target == 101) {
                if (localFieldItem.kind == 5) {
                    menus.addElement(new ItemEntry(localFieldItem.name + "(" + localStockItem.count + ")", new ChooseFeedAction(index, localStockItem), localFieldItem));
                }
            }
        }
        GameController.popupMenu.showPopup(menus, GameController.popupStyle, GameMap.tileSize * Units.scale, GameMap.tileSize * Units.scale);
    }

    private static void harvestCrop(SpriteSheet animal) {
        GameView.getInstance().collectProduct(shopId, animal.id);
    }

    /**
     * For the stall at objIndex, every animal of that type with produce has its produce set to 0
     * and, when its kind equals kind, a collect request sent. Visitors without owner-mode and
     * out-of-range indices do nothing.
     */
    public static void collectProducts(int kind, int objIndex, Vector vect) {
        if ((!visiting || visitingOwner) && objIndex >= 0 && objIndex < vect.size()) {
            Point p = (Point) vect.elementAt(objIndex);
            for (int i2 = 0; i2 < farmAnimals.size(); i2++) {
                SpriteSheet seed = (SpriteSheet) farmAnimals.elementAt(i2);
                Network localSeed = GameData.findAnimal(seed.typeId);
                if (seed.produce > 0) {
                    if (p.id == seed.typeId) {
                        seed.produce = 0;
                        if (kind == 1) {
                            if (localSeed.kind == kind) {
                                harvestCrop(seed);
                            }
                        }
                        if (kind == 2) {
                            if (localSeed.kind == kind) {
                                harvestCrop(seed);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the new currency-1 balance, removes the sold entry from the bag or else from wares, and
     * reopens the shop's storage tab (map 25) or storage so the list shows the change.
     */
    public final void onItemSold(int gold, int balance, short itemId) {

        GameMidlet.player.currencies[1] = balance;
        GameController.showMessage(new StringBuffer().append(Strings.SOLD_PREFIX).append(gold).append(Strings.SOLD_SUFFIX).toString());
        SkillInfo remove = SkillInfo.find(bagItems, itemId);
        if (remove == null) {
            remove = SkillInfo.find(wares, itemId);
            wares.removeElement(remove);
        } else {
            bagItems.removeElement(remove);
        }
        if (GameController.currentScreen == Menu.getInstance()) {
            Menu.getInstance().close();
            if (GameMap.mapId == 25) {
                openShop();
                Menu.getInstance().selectTab(2);
            } else {
                openStorage();
            }
        }
        GameController.refresh();
    }

    /**
     * Shows the money change (new money minus the old currency-1 balance) with the animal's
     * current frame, removes the animal from both lists, and sets the balance even when the id is
     * unknown.
     */
    public static void removeAnimal(int animalId, int money) {
        SpriteSheet animal;
        if ((animal = findAnimalById(animalId)) != null) {
            int delta = money - GameMidlet.player.currencies[1];
            GameMap.selectedObject = null;
            Image image = IconCache.get(GameData.findAnimal(animal.typeId).stageSprites[animal.stage]).image;
            GameController.addItemEffect(delta, animal.x, animal.y - 7, MathUtil.crop(0, animal.direction * animal.frameHeight, image.getWidth(), animal.frameHeight, image), -1);
            farmAnimals.removeElement(animal);
            GameMap.animals.removeElement(animal);
        }
        GameMidlet.player.currencies[1] = money;
    }

    public final void confirmAction(byte action, String message) {
        GameController.showConfirm(message, new ConfirmAction(action));
    }

    public static SkillInfo findGoodInCollection(int itemId) {
        for (int j = 0; j < wares.size(); j++) {
            SkillInfo item = (SkillInfo) wares.elementAt(j);
            if (item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    public static SkillInfo findGoodInBag(int itemId) {
        for (int j = 0; j < bagItems.size(); j++) {
            SkillInfo item = (SkillInfo) bagItems.elementAt(j);
            if (item.id == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Entry codes 15, 17 and 19 go to onCommand: the friend manager, the visit list, and packet
     * 98.
     */
    public final void openVisitMenu() {
        Vector items = new Vector();
        items.addElement(new MenuEntry("Thăm bạn bè", 15, this));
        items.addElement(new MenuEntry("Trộm", 17, this));
        items.addElement(new MenuEntry("Lịch sử bị trộm", 19, this));
        GameController.popupMenu.showItems(items, 0);
    }

    /**
     * Clears the visit flags and pen selections and changes to map 25.
     */
    public final void leaveVisit() {
        visiting = false;
        visitingOwner = false;
        PenAnimal.selectedIndex = -1;
        SpecialAnimal.selectedIndex = -1;
        rightCommand = null;
        SceneManager.getInstance().changeMap(25, 0);
    }

    public static SpriteSheet findAnimalById(int payload) {
        for (int i2 = 0; i2 < farmAnimals.size(); i2++) {
            SpriteSheet animal = (SpriteSheet) farmAnimals.elementAt(i2);
            if (animal.id == payload) {
                return animal;
            }
        }
        return null;
    }

    /**
     * During a visit, owner-mode collects pests directly. Otherwise the menu offers collect (only
     * with pests present), an upgrade labelled by pest level, and close.
     */
    public final void openPestMenu() {

        if (visiting) {
            if (visitingOwner && pestState.count > 0) {
                GameView.getInstance().collectPests();
                GameController.closePopup();
            }
            return;
        }

        Vector vector = new Vector();
        if (pestState.count > 0) {
            vector.addElement(new PestCollectEntry(new StringBuffer().append(Strings.COLLECT).append("(").append(pestState.count).append(")").toString()));
        }
        String moveTitle = pestState.level > 0 ? Strings.UPGRADE_NEXT : Strings.UPGRADE;
        vector.addElement(new PestUpgradeEntry(moveTitle));
        vector.addElement(new CloseEntry(Strings.CLOSE));
        showMenu(vector);
    }

    /**
     * Only the farm owner gets this menu; with a coin reward a gifts tab is added and selected,
     * and it carries an ask command with code 0.
     */
    public final void openFriendMenu() {

        if (shopId != GameMidlet.player.id) {
            return;
        }
        Vector vector = new Vector();

        int size = GameData.friends.size();
        for (int i2 = 0; i2 < size; i2++) {

            FriendInfo friend = (FriendInfo) GameData.friends.elementAt(i2);
            FriendEntry friendEntry = new FriendEntry(Strings.FRIENDS, new VisitFriendAction(friend), friend, i2);
            vector.addElement(friendEntry);
        }

        Vector rewards = new Vector();
        if (coinReward > 0) {
            // The null placeholder comes before the gift entry in the rewards list.
            rewards.addElement(null);
            String claim = rainTimer == 0 ? Strings.REQUEST : Strings.WAIT;
            GiftEntry giftEntry = new GiftEntry(claim, this);
            rewards.addElement(giftEntry);
        }
        Menu.getInstance().reset();
        Menu.getInstance().showExtra = true;
        if (coinReward > 0) {
            Menu.getInstance().setTabs(new String[]{Strings.FRIENDS, Strings.GIFTS}, new Vector[]{vector, null}, rewards);
            MenuEntry askEntry = new MenuEntry(Strings.ASK, 0, this);
            Menu.getInstance().setCommand(askEntry, 1);
            Menu.selectedTab = 1;
            Menu.getInstance().layout();
            Menu.getInstance().refresh();
        } else {
            Menu.getInstance().setTabs(new String[]{Strings.FRIENDS}, new Vector[]{vector}, null);
        }
    }

    /**
     * Clears the pest count and adds the reward to wares under id itemId, raising an existing
     * entry instead of adding a second.
     */
    public static void pickupCoins(short itemId, short amount) {
        // One pest icon effect plays at each offset around the pest spot, then the amount floats
        // over the player.
        for (int i = 0; i < pestState.offsetsX.length; i++) {
            GameController.addItemEffect(0, pestState.x + pestState.offsetsX[i], pestState.y - 45 + pestState.offsetsY[i], pestState.icon, -1);
        }
        GameController.addNumberEffect(amount, GameMidlet.player.x, GameMidlet.player.y - GameMidlet.player.height, 10);
        pestState.count = 0;
        SkillInfo rewardItem = findGoodInCollection(itemId);
        if (rewardItem != null) {
            rewardItem.count += amount;
        } else {
            rewardItem = new SkillInfo();
            rewardItem.id = itemId;
            rewardItem.count = amount;
            wares.addElement(rewardItem);
        }
        GameController.refresh();
    }
    /**
     * Counts of extra map columns inserted by enterFarm at the two insertion columns.
     */
    public static byte extraCols, extraRows;
    public static boolean reloadFlag = false;
    /**
     * Position to restore on the next enterFarm, -1 when none.
     */
    public static int returnX = -1;
    public static int returnY = -1;
    public static int spawnX;
    public static int spawnY;

    /**
     * Package-level bridges that let other classes in the package, such as the Action classes used
     * here, reach private members.
     */
    static void accessStartAction(FarmScreen screen, byte action, int param) {
        screen.startAction(action, param);
    }

    /**
     * A plot with a growing crop asks first (code 53, handled by onMenuAction); an empty or dead
     * plot is cleared right away.
     */
    static void confirmClear(FarmScreen screen, Plot plot) {
        if (plot.cropId != -1 && plot.stage < 6) {
            GameController.showQuestion(Strings.CLEAR_CONFIRM, 53, null);
            return;
        }
        screen.startAction((byte) 0, -1);
        GameController.refresh();
    }

    static void accessPlantSeed(int index, int plotIndex) {
        plantSeed(index, plotIndex);
    }

    static void accessOpenFieldMenu(FarmScreen screen) {
        screen.openFieldMenu();
    }

    static Vector accessCarriedItems() {
        return carriedItems;
    }

    static void accessQueueUseItem(FarmScreen screen, FieldItem fieldItem, short itemId, SpriteSheet animal) {
        screen.queueUseItem(fieldItem, itemId, animal);
    }
}
