package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A friend of the friend list (GameData.friends): userId is the id of the friend's player and
 * farm.
 */
public final class FriendInfo extends Monster {
    /**
     * One friend as the server's list (55) sends it: user id, name (empty when the server does not
     * know it yet), level.
     */
    public static FriendInfo read(DataInputStream in) throws IOException {
        FriendInfo friend = new FriendInfo();
        // userId and id both take the same int.
        friend.userId = friend.id = in.readInt();
        String name = in.readUTF();
        // An empty name becomes null, which makes FriendEntry show its fallback label.
        friend.name = name.length() > 0 ? name : null;
        friend.level = in.readByte();
        return friend;
    }
}
