package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameController;
import main.GameMidlet;

/**
 * The utilities panel's shop icon: asks the server for the goods (102). The reply opens the shop:
 * the goods to buy (with their level), and the hero's items to sell or combine.
 */
final class ShopAction implements Action {
    /**
     * The waiting indicator stays until the reply arrives; open hides it.
     */
    public final void perform() {
        GameController.showWaiting();
        Network.getInstance().send(new Packet((byte)102));
    }

    /**
     * Reads the goods list first, then the hero's own items, in the order the reply lays them out.
     */
    static void open(DataInputStream in) throws IOException {
        GameController.hideWaiting();
        int heroId = GameMidlet.hero.ownerId;
        ItemInfo[] goods = ItemListAction.readItems(in);
        ItemInfo[] own = ItemListAction.readItems(in);
        Menu menu = Menu.getInstance();
        menu.reset();
        // Three tabs in the order of Strings.shopTabs. The first uses goods; the other two use the
        // hero's own items.
        menu.showTabs(Strings.shopTabs, new Vector[]{ItemListAction.entries(goods, heroId, 2, 1), ItemListAction.entries(own, heroId, 1, 0), ItemListAction.entries(own, heroId, 3, 0)}, null);
    }
}
