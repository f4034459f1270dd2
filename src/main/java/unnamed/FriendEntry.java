package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A friend of a friend list: shows the friend's name and level; choosing it visits the friend's
 * farm.
 */
public final class FriendEntry extends MenuEntry {
    private final FriendInfo friend;
    private final int index;

    public FriendEntry(String label, VisitFriendAction action, FriendInfo friend, int index) {
        // A known name gives "name (level)", e.g. "name (5)"; without one the given label is used.
        super(friend.name != null ? friend.name + " (" + friend.level + ")" : label, action);
        this.friend = friend;
        this.index = index;
    }

    public final void paint(Graphics g, int x, int y) {
        // The cell shows the name alone, without the level.
        Menu.paintCell(g, x, y, null, friend.name != null ? friend.name : label);
    }

    public final void activate() {
        // The level goes to the description, after Strings.levelPrefix.
        Menu.describe(index, friend.name != null ? friend.name : label, Strings.levelPrefix + friend.level);
    }
}
