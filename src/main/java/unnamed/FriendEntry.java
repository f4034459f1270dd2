package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * A friend of a friend list: shows the friend's name and level; choosing it visits the friend's
 * farm.
 */
public final class FriendEntry extends MenuEntry {
    private final FriendInfo friend;

    public FriendEntry(String label, VisitFriendAction action, FriendInfo friend, int index) {
        super(label, action);
        this.friend = friend;
    }

    public final void paint(Graphics g, int x, int y) {
        String name = friend.name != null ? friend.name : label;
        GameController.font.drawString(g, name + " (" + friend.level + ")", x, y - BaseScreen.lineHeight / 2, 2);
    }
}
