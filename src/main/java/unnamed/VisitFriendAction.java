package unnamed;

import main.GameController;

/**
 * Visits a friend's farm: the farm is asked from the server and shown by FarmScreen.enterFarm as
 * a visit (the commands next friend, home and steal) under the friend's name, with the friend's
 * animals; the server then asks what the visitor does there (FarmScreen.showVisitChoice).
 */
public final class VisitFriendAction implements Action {
    private final FriendInfo friend;

    public VisitFriendAction(FriendInfo friend) {
        this.friend = friend;
    }

    public final void perform() {
        // The menu is closed before the farm request, so the friend's farm is shown without the
        // menu over it.
        GameController.popMenu();
        FarmScreen farm = FarmScreen.getInstance();
        // The visit flag and name are set before asking, so the farm that arrives is shown as the
        // friend's visit, not the home farm.
        FarmScreen.visiting = true;
        FarmScreen.visitorName = friend.name;
        farm.sendCommand(friend.userId, true);
        // Choice 0 is sent right after the farm request, in this order.
        GameView.getInstance().sendVisitChoice(friend.userId, 0);
    }
}
