package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The minigame's board: a pond of 24-pixel cells centred in the screen width, below top, and the
 * players at it. Cell values: 0 bank, 13 and 16 the water's edges, 100 water. cells holds one
 * entry more than the board, the bank past its last cell, as the facing reads the cell right of
 * the tapped one.
 */
public final class Board {
    public static int columns = 7;
    public static int rows = 3;
    public static int top = 60;
    /**
     * The 7 by 3 board is 21 cells; the 22nd, a 0, is the bank past the last cell.
     */
    public static short[] cells = {
        0, 0, 0, 13, 100, 100, 16,
        0, 0, 0, 13, 100, 100, 16,
        0, 0, 0, 13, 100, 100, 16, 0};
    public static Vector players = new Vector();

    public static int left() {
        // With 7 columns on a 240 px screen: (240 - 168) / 2 = 36.
        return (GameController.screenWidth - columns * 24) / 2;
    }

    /**
     * The cell under a point of the screen, or -1 off the board.
     */
    public static int cellIndexAt(int x, int y) {
        // Screen points become board points through the camera offset and the board's left edge
        // and top.
        int wx = x + Camera.getInstance().x - left();
        int wy = y + Camera.getInstance().y - top;
        if (wx < 0 || wy < 0 || wx >= columns * 24 || wy >= rows * 24) {
            return -1;
        }
        // Board point (50, 30) lies in row 1, column 2: cell 1 * 7 + 2 = 9.
        return wy / 24 * columns + wx / 24;
    }

    public static PlayerInfo getPlayer(int id) {
        for (int i = 0; i < players.size(); ++i) {
            PlayerInfo info = (PlayerInfo)players.elementAt(i);
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    /**
     * A player message: the player's id, then what PlayerInfo.read reads. The hero is the own
     * player's record.
     */
    public static PlayerInfo update(DataInputStream in) throws IOException {
        int id = in.readInt();
        PlayerInfo info = getPlayer(id);
        if (info == null) {
            // The own player's record is reused, so messages about the hero update
            // GameMidlet.player itself.
            info = id == GameMidlet.player.id ? GameMidlet.player : new PlayerInfo();
            info.id = info.ownerId = id;
            players.addElement(info);
        }
        info.read(in);
        return info;
    }

    /**
     * Spot n stands on the bank left of the water, in row n.
     */
    public static void place(PlayerInfo info, int spot) {
        // x is the middle of column 2: left + 60.
        info.x = left() + 2 * 24 + 12;
        // Spots past the last row wrap around: spot 4 with 3 rows is row 1, so y = top + 44, 4 px
        // above that row's bottom.
        info.y = top + spot % rows * 24 + 20;
        info.side = 0;
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < columns * rows; ++i) {
            // 100 is deep blue, the other nonzero values light blue, and 0 is brown.
            g.setColor(cells[i] == 100 ? 0x3070d0 : cells[i] != 0 ? 0x60a0e0 : 0x9c7a4a);
            g.fillRect(left() + i % columns * 24, top + i / columns * 24, 24, 24);
        }
        // The hero is drawn even before a message has added it to players, and only once after
        // that.
        if (!players.contains(GameMidlet.player)) {
            paintPlayer(g, GameMidlet.player);
        }
        for (int i = 0; i < players.size(); ++i) {
            paintPlayer(g, (PlayerInfo)players.elementAt(i));
        }
    }

    private static void paintPlayer(Graphics g, Monster player) {
        g.setColor(player == GameMidlet.player ? 0xc03030 : 0x303030);
        g.fillRect(player.x - 4, player.y - player.height, 8, player.height);
        GameController.font.drawString(g, player.name, player.x, player.y - player.height - Units.lineHeight, 2);
    }
}
