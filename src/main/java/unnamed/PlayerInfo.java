package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameMidlet;

/**
 * A player at the minigame board as the server's player message (81) gives it. The own player is
 * the hero, which stands where it walked; the others stand at the spot the server gave them.
 */
public class PlayerInfo extends Monster {
    public final void read(DataInputStream in) throws IOException {
        this.status = in.readByte();
        this.templateId = in.readShort();
        this.name = in.readUTF();
        // The spot is read for every player so the stream stays in step, but only other players
        // are placed on it.
        int spot = in.readByte();
        if (this != GameMidlet.player) {
            Board.place(this, spot);
        }
    }
}
