package unnamed;

import main.GameController;

/**
 * The main menu's friends entry: on the farm the visit menu (friends, stealing, the stealing
 * history), elsewhere the friend list.
 */
public final class FriendsAction implements Action {
    public final void perform() {
        // instance is checked instead of getInstance, so no farm screen is made here.
        if (FarmScreen.instance != null && GameController.currentScreen == FarmScreen.instance) {
            FarmScreen.instance.openVisitMenu();
        } else {
            FriendManager.getInstance().show(false);
        }
    }
}
