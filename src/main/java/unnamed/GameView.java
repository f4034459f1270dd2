package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The farm's requests to the server, each a packet of ints through Network: 20 the farm of a
 * player, 21 plant (-1 clears), 22 harvest, 23 use an item on a plot (100 is water), 24 buy land,
 * 25 buy an item (currency 1 coins, 0 premium), 26 ask an offer for a stored item, 27 take the
 * offer, 29 upgrade a plot's soil; 30 to 35 the field, pen, storage, pond, pest house and next
 * pest house upgrades (step 0 asks the price, 1 buys with the option chosen); the friends'
 * 55 list, 56 farms to visit, 57 help, 58 a gift choice.
 */
public class GameView {
    private static GameView instance;
    /**
     * Holds the packet from the last prepare until send; a new prepare replaces it.
     */
    private Packet packet;

    public static GameView getInstance() {
        if (instance == null) {
            instance = new GameView();
        }
        return instance;
    }

    /*
     * The world view of the minigame: the board with its players, the lines (Snakes) in actors and
     * the floating texts, seen through the Camera; viewLeft is the view's left edge in the world.
     */
    public static Vector actors = new Vector();
    /** The signed-in player, whose avatar the avatar choice sets. */
    public static GameWorld currentPlayer = GameMidlet.player;
    public int viewLeft;

    public static GameView current() {
        return getInstance();
    }

    /**
     * Back to the plain view: the hero stands where it is, its line put away.
     */
    public final void restore() {
        GameMidlet.player.stopMoving();
        GameMidlet.player.status = 0;
        GameMidlet.player.animFrame = 0;
    }

    /**
     * One frame: the hero walks, then every line moves.
     */
    public final void update() {
        GameMidlet.player.updateMovement();
        this.viewLeft = Camera.getInstance().x;
        // Every element of actors must be a Snake, or the cast throws ClassCastException.
        for (int i = 0; i < actors.size(); ++i) {
            ((Snake)actors.elementAt(i)).update();
        }
    }

    public final void paint(Graphics g) {
        GameController.setupGraphics(g);
        g.setColor(0x78c850);
        g.fillRect(0, 0, GameController.screenWidth, GameController.fullHeight);
        // The background is filled before the translate, so it covers the screen in screen
        // coordinates. The board, actors and effects are drawn in world coordinates.
        g.translate(-Camera.getInstance().x, -Camera.getInstance().y);
        Board.paint(g);
        for (int i = 0; i < actors.size(); ++i) {
            ((Snake)actors.elementAt(i)).paint(g);
        }
        GameController.paintEffects(g);
    }

    /**
     * Out of a round the keys 2, 4, 6 and 8 walk the hero a cell up, left, right or down.
     */
    public final void keyPressed(int keyCode) {
        GameWorld hero = GameMidlet.player;
        // Maps the digit keys to 0..9; any other key reaches default and does nothing.
        switch (keyCode - Canvas.KEY_NUM0) {
        case 2:
            // Moves one 24-pixel cell, the same as GameMap.tileSize. Presses add up: two presses
            // of 8 move destY 48, and updateMovement walks there.
            hero.destY -= 24;
            break;
        case 8:
            hero.destY += 24;
            break;
        case 4:
            hero.destX -= 24;
            // Facing 1 is left and 0 is right, the same values updateMovement's direction uses.
            hero.side = hero.facing = 1;
            break;
        case 6:
            hero.destX += 24;
            hero.side = hero.facing = 0;
            break;
        default:
            break;
        }
    }

    public final void prepare(byte command) {
        packet = new Packet(command);
    }

    public final void send() {
        Network.getInstance().send(packet);
    }

    /**
     * Values are written in array order, after the command. A write that throws IOException is
     * ignored and send() still runs.
     */
    private void request(int command, int[] values) {
        prepare((byte) command);
        try {
            for (int i = 0; i < values.length; i++) {
                packet.getOutput().writeInt(values[i]);
            }
        } catch (IOException e) {
        }
        send();
    }

    public final void loadFarm(int playerId) {
        // The waiting screen goes up before the request, so it is already showing when the answer
        // arrives.
        GameController.showWaiting();
        request(20, new int[]{playerId});
    }

    public final void setPlant(int farmId, int plot, int itemId) {
        request(21, new int[]{farmId, plot, itemId});
    }

    public final void harvest(int farmId, int plot) {
        request(22, new int[]{farmId, plot});
    }

    public final void useItem(int farmId, int plot, int itemId) {
        request(23, new int[]{farmId, plot, itemId});
    }

    public final void buyLand(int farmId) {
        request(24, new int[]{farmId});
    }

    public final void buy(int itemId, int amount, int currency) {
        request(25, new int[]{itemId, amount, currency});
    }

    public final void askOffer(int itemId) {
        request(26, new int[]{itemId});
    }

    public final void confirmSale(int profit) {
        request(27, new int[]{profit});
    }

    public final void upgradeSoil(int farmId, int plot) {
        request(29, new int[]{farmId, plot});
    }

    public final void requestExpansion(int step, int option) {
        request(30, new int[]{step, option});
    }

    public final void requestPenExpansion(int step, int option) {
        request(31, new int[]{step, option});
    }

    public final void requestStorageExpansion(int step, int option) {
        request(32, new int[]{step, option});
    }

    public final void requestPondExpansion(int step, int option) {
        request(33, new int[]{step, option});
    }

    public final void requestUpgrade(int step) {
        // Upgrades carry no option, so the second value is always 0.
        request(34, new int[]{step, 0});
    }

    public final void requestPenUpgrade(int step) {
        request(35, new int[]{step, 0});
    }

    public final void requestFriendList(int page) {
        request(55, new int[]{page});
    }

    public final void requestVisitList() {
        // Sends the command with no values.
        request(56, new int[0]);
    }

    public final void requestHelp(int step) {
        request(57, new int[]{step});
    }

    public final void sendChoice(short choice) {
        // The short is widened to an int, so the choice takes a full int in the packet.
        request(58, new int[]{choice});
    }

    /*
     * Animals and pests: 40 sell an animal, 41 collect its product, 42 use an item on it (-1: the
     * server picks a hungry animal for a landed piece of feed), 43 buy one (currency 1 coins, 0
     * premium), 44 collect the pests; 51 a user's name, 52 share a farm, 59 a visit (choice 0 at
     * arrival, 1 help, 2 mischief).
     */
    public final void sellAnimal(int farmId, int animalId) {
        request(40, new int[]{farmId, animalId});
    }

    public final void collectProduct(int farmId, int animalId) {
        request(41, new int[]{farmId, animalId});
    }

    public final void useAnimalItem(int farmId, int animalId, int itemId) {
        request(42, new int[]{farmId, animalId, itemId});
    }

    public final void buyAnimal(int typeId, int currency) {
        request(43, new int[]{typeId, currency});
    }

    public final void collectPests() {
        // The only value sent is FarmScreen.shopId.
        request(44, new int[]{FarmScreen.shopId});
    }

    public final void requestName(int userId) {
        request(51, new int[]{userId});
    }

    public final void share(int channel, int farmId) {
        request(52, new int[]{channel, farmId});
    }

    public final void sendVisitChoice(int farmId, int choice) {
        request(59, new int[]{farmId, choice});
    }
}
