package unnamed;

import java.util.Vector;

import main.GameController;
import main.GameMidlet;

/**
 * The friend list. show() asks the server for it; when it arrives (setFriends) it is shown as
 * the farm's friend menu on the own farm, else as a list over the current screen.
 */
public final class FriendManager {
    private static FriendManager instance;
    private boolean onFarm;

    public static FriendManager getInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
    }

    public final void show(boolean onFarm) {
        // Kept until the list arrives, so setFriends knows where to show it.
        this.onFarm = onFarm;
        GameController.showWaiting();
        GameView.getInstance().requestFriendList(0);
    }

    /**
     * The server's friend list (55), or its list of friends' farms with something to steal,
     * which is always shown as a list and leaves the friend list as it was.
     */
    public static void setFriends(Vector friends, boolean stealList) {
        // The waiting sign is hidden for either list.
        GameController.hideWaiting();
        // A steal list never replaces the friend list.
        if (!stealList) {
            GameData.friends = friends;
        }
        FarmScreen farm = FarmScreen.instance;
        // The farm menu is used only for the friend list asked from the farm, while the player's
        // own farm is on screen; otherwise the list pops up.
        if (!stealList && getInstance().onFarm && farm != null && GameController.currentScreen == farm && FarmScreen.shopId == GameMidlet.player.id) {
            farm.openFriendMenu();
            return;
        }
        Vector entries = new Vector();
        for (int i = 0; i < friends.size(); i++) {
            FriendInfo friend = (FriendInfo) friends.elementAt(i);
            entries.addElement(new FriendEntry(Strings.FRIENDS, new VisitFriendAction(friend), friend, i));
        }
        // Cancel always ends the list, so even an empty list has one entry.
        entries.addElement(GameController.cancelEntry);
        GameController.popupMenu.showItems(entries, 0);
    }

    /**
     * The friend whose player id is id, or null.
     */
    public static Monster find(int id) {
        // GameData.friends must hold Monsters, as FriendInfo is one.
        for (int i = 0; i < GameData.friends.size(); i++) {
            Monster friend = (Monster) GameData.friends.elementAt(i);
            if (friend.userId == id) {
                return friend;
            }
        }
        return null;
    }

    /**
     * The server's answer to Monster.requestName (51): the name of a user, given to the friend;
     * the farm on screen, when it is that user's, takes it from there (enterFarm).
     */
    public static void setName(int userId, String name) {
        Monster friend = find(userId);
        // A name for a user not on the friend list is dropped.
        if (friend != null) {
            friend.name = name;
            // The farm is asked for again only when it is that user's farm on screen.
            if (FarmScreen.shopId == userId && FarmScreen.instance != null) {
                FarmScreen.instance.sendCommand(userId, false);
            }
        }
    }
}
