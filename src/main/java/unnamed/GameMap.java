package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The map the player is on: its tiles (one number a tile, row by row; 14 water, 100 the pond's
 * edge, 33..37 and 120..123 field frames), the layer the scene derives from them (51 field), the
 * objects drawn by depth, the animals and the flying effects.
 */
public final class GameMap {
    /**
     * Pixels a tile is wide and high; indexAt and clearArea divide pixel coordinates by it to get
     * a tile column and row.
     */
    public static final int tileSize = 24;
    /** Numbers of a map file before its tiles. */
    private static final int HEADER = 22;
    public static int mapId, width, height;
    public static short[] tiles = new short[0], layer = new short[0];
    public static Vector objects = new Vector(), animals = new Vector(), effects = new Vector();
    public static Actor selectedObject;
    public static Point target;
    public static MenuItem objectCommand = SpriteSheet.sellCommand();

    /**
     * The numbers of /farm/map<id>.txt: width, height, the four plot blocks (tile column and
     * row), then in pixels the field's widening origin, the pen's insert point, the stalls, the
     * pen, the owner's name sign and the player's start, then the tiles.
     */
    static int[] read(int id) {
        // Numbers may be split by runs of spaces, because empty words are skipped. A word that is
        // not an int makes parseInt throw NumberFormatException.
        String[] lines = GameData.readLines("/farm/map" + id + ".txt");
        Vector numbers = new Vector();
        for (int i = 0; i < lines.length; i++) {
            Vector words = GameData.split(lines[i], ' ');
            for (int j = 0; j < words.size(); j++) {
                String w = (String) words.elementAt(j);
                if (w.length() > 0) {
                    numbers.addElement(w);
                }
            }
        }
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.parseInt((String) numbers.elementAt(i));
        }
        return result;
    }

    /**
     * The tiles of the map file, one byte a tile.
     */
    public static InputStream openMap(int id) {
        int[] numbers = read(id);
        // The file must hold at least HEADER numbers, or the array size is negative. Everything
        // after the header is taken as a tile.
        byte[] data = new byte[numbers.length - HEADER];
        for (int i = 0; i < data.length; i++) {
            // The byte cast keeps only the low 8 bits, so a tile above 127 reads back negative
            // unless the reader masks it with 0xff.
            data[i] = (byte) numbers[HEADER + i];
        }
        return new ByteArrayInputStream(data);
    }

    public static int indexAt(int x, int y) {
        // Converts pixels to a tile index. For example, x 50, y 30 and width 10 give 30/24*10 +
        // 50/24 = 12. The index is clamped to the array, so an off-map point returns an edge tile
        // rather than throwing.
        int i = y / tileSize * width + x / tileSize;
        return i < 0 ? 0 : i >= tiles.length ? tiles.length - 1 : i;
    }

    /**
     * Water, the pond's edge and everything off the map stop walkers.
     */
    public static boolean isBlocked(int col, int row) {
        // Bounds are checked first so tiles is never indexed outside the map.
        if (col < 0 || row < 0 || col >= width || row >= height) {
            return true;
        }
        int tile = tiles[row * width + col];
        return tile == 14 || tile == 100;
    }

    /**
     * Removes the decorations standing on a tile.
     */
    public static void clearArea(int col, int row) {
        // The loop walks backwards so removing an element does not shift ones still to be visited.
        for (int i = objects.size() - 1; i >= 0; i--) {
            MapObject o = (MapObject) objects.elementAt(i);
            // Only types 100 and up are removed; lower types stay even on this tile.
            if (o.type >= 100 && o.x / tileSize == col && o.y / tileSize == row) {
                objects.removeElementAt(i);
            }
        }
    }

    public static void addDecoration(int type, int x, int y) {
        objects.addElement(new MapObject(type, x, y, tileSize));
    }

    /**
     * Orders the objects by their foot, so nearer ones are drawn over farther ones.
     */
    public static void sortObjects(Vector list) {
        // Insertion sort in place. The strict > keeps objects with equal y in their present order.
        for (int i = 1; i < list.size(); i++) {
            MapObject o = (MapObject) list.elementAt(i);
            int j = i;
            while (j > 0 && ((MapObject) list.elementAt(j - 1)).y > o.y) {
                j--;
            }
            list.removeElementAt(i);
            list.insertElementAt(o, j);
        }
    }

    /**
     * The coins over the map, at the screen's top-left.
     */
    public static void paint(Graphics g) {
        GameController.setupGraphics(g);
        g.drawImage(FarmScreen.coinIcon, 2, 2, 0);
        g.setColor(0);
        GameController.font.drawString(g, GameController.formatValue(GameMidlet.player.currencies[1]), FarmScreen.coinIcon.getWidth() + 4, 2, 0);
    }
}
