package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

/**
 * The farm scene (GameController.scene): loads the farm map's marks, sets the map up, moves the
 * animals, the effects and the hero (keys, path walks to queued plots, walks to an action's
 * target), keeps the camera on the hero and draws the map.
 */
public final class Scene {
    /** The walk to GameMap.target found by findPath, in map pixels. */
    public Vector path;

    /**
     * Reads the marks of map id: size, plot blocks, widening origin, pen insert point, stalls,
     * pen, name sign and the player's start.
     */
    public final void loadMap(int id) {
        // The marks are a flat int array: width and height at 0 and 1, then x, y pairs.
        int[] marks = GameMap.read(id);
        GameMap.width = (short) marks[0];
        GameMap.height = (short) marks[1];
        Point[] cells = FarmScreen.getInstance().gridCells;
        // Cell i takes marks 2+2i and 3+2i; four cells end at mark 9, just before mapOrigin at 10.
        for (int i = 0; cells != null && i < cells.length; i++) {
            cells[i] = new Point(marks[2 + 2 * i], marks[3 + 2 * i]);
        }
        FarmScreen.mapOrigin = new Point(marks[10], marks[11]);
        FarmScreen.playerCell = new Point(marks[12], marks[13]);
        Stable.origin = new Point(marks[14], marks[15]);
        PenAnimal.penOrigin = new Point(marks[16], marks[17]);
        FarmScreen.cursorCell = new Point(marks[18], marks[19]);
        // Kept for setup, which puts the hero here.
        FarmScreen.spawnX = marks[20];
        FarmScreen.spawnY = marks[21];
    }

    /**
     * Sets up the loaded tiles as the current scene: the field layer (51) from the field
     * frames, the actors (null none), the hero at the start. A farm scene is 24 for the own farm
     * and 53 for a friend's; another scene takes sceneId.
     */
    public final void setup(Vector actors, int sceneId, boolean farm) {
        GameMap.mapId = farm ? (FarmScreen.visiting ? 53 : 24) : sceneId;
        // A new layer on every setup, one entry per tile; tiles 33 to 37 and 120 to 123 get 51.
        GameMap.layer = new short[GameMap.tiles.length];
        for (int i = 0; i < GameMap.tiles.length; i++) {
            int t = GameMap.tiles[i];
            GameMap.layer[i] = (short) (t >= 33 && t <= 37 || t >= 120 && t <= 123 ? 51 : 0);
        }
        // A null actor list becomes an empty one so later loops need no null check.
        GameMap.animals = actors != null ? actors : new Vector();
        GameMap.effects.removeAllElements();
        GameMap.selectedObject = null;
        GameMap.objectCommand = SpriteSheet.sellCommand();
        // The old path is dropped so no walk carries over to the new map.
        path = null;
        GameWorld player = GameMidlet.player;
        // Position and destination are equal, so the hero starts standing still.
        player.x = player.destX = FarmScreen.spawnX;
        player.y = player.destY = FarmScreen.spawnY;
        player.moveMode = 0;
        player.state = 0;
        // Unlocked and focused at once so the first frame shows the hero; the camera works in
        // scaled pixels.
        Camera.locked = false;
        Camera.getInstance().focusOn(player.x * Units.scale, player.y * Units.scale);
    }

    /**
     * One frame of the map: animals, thrown feed, and the hero's walk to an action's target.
     */
    public final void update() {
        SpriteSheet.updateAll();
        for (int i = 0; i < GameMap.effects.size(); i++) {
            ((FlyingItem) GameMap.effects.elementAt(i)).update();
        }
        // Only mode -1 is stepped here; the path and key walks set their destinations in
        // postUpdate.
        if (GameMidlet.player.moveMode == -1) {
            GameMidlet.player.updateMovement();
        }
    }

    /**
     * After the screen's input: the next step of a path walk (mode -5), or a step the held keys
     * ask for (mode 0, not while the view is locked on a plot or an animal); the camera follows
     * the hero; then the farm's own frame (FarmScreen.animate).
     */
    public final void postUpdate() {
        GameWorld player = GameMidlet.player;
        // A path step counts as done only once the hero stands exactly on its point.
        if (player.moveMode == -5 && player.x == player.destX && player.y == player.destY) {
            player.pathIndex++;
            // Past the last step, or with no path, the walk ends and the keys take over again.
            if (path != null && player.pathIndex < path.size()) {
                Point step = (Point) path.elementAt(player.pathIndex);
                player.destX = step.x;
                player.destY = step.y;
            } else {
                player.moveMode = 0;
            }
        } else if (player.moveMode == 0 && !Camera.locked) {
            boolean[] held = GameController.keyHeld;
            // 4 pixels a frame; left and up win when both keys of an axis are held.
            int dx = held[4] ? -4 : held[6] ? 4 : 0;
            int dy = held[2] ? -4 : held[8] ? 4 : 0;
            // one tile added before the division and taken after it: a step off the left or top
            // edge gives column or row -1, not 0
            if ((dx != 0 || dy != 0) && !GameMap.isBlocked((player.x + dx + GameMap.tileSize) / GameMap.tileSize - 1, (player.y + dy + GameMap.tileSize) / GameMap.tileSize - 1)) {
                // A blocked tile leaves the destination as it was, so the hero stops in front of
                // it.
                player.destX = player.x + dx;
                player.destY = player.y + dy;
            }
        }
        // A locked camera stays where it was put.
        if (!Camera.locked) {
            Camera.getInstance().focusOn(player.x * Units.scale, player.y * Units.scale);
        }
        FarmScreen.getInstance().animate();
        Stable.offer(FarmScreen.getInstance());
    }

    public final void initPath() {
        path = new Vector();
    }

    /**
     * A shortest walk over the tiles from the hero to GameMap.target that avoids water: the
     * centres of the tiles on the way, then the target itself. Empty when there is none.
     */
    public final void findPath() {
        path.removeAllElements();
        int w = GameMap.width, size = GameMap.width * GameMap.height;
        // Cells are row-major indices: tile column 3, row 2 on a 10-wide map is cell 23.
        int start = GameMidlet.player.y / GameMap.tileSize * w + GameMidlet.player.x / GameMap.tileSize;
        int goal = GameMap.target.y / GameMap.tileSize * w + GameMap.target.x / GameMap.tileSize;
        // A hero or target off the map gives an empty path.
        if (start < 0 || start >= size || goal < 0 || goal >= size) {
            return;
        }
        int[] from = new int[size];
        for (int i = 0; i < size; i++) {
            // -1 marks an unvisited cell; the start points at itself, which ends the walk back
            // below.
            from[i] = -1;
        }
        int[] queue = new int[size];
        int head = 0, tail = 0;
        queue[tail++] = start;
        from[start] = start;
        int[] steps = {-1, 1, -w, w};
        // Breadth-first, so the goal is first reached along a route of fewest steps.
        while (head < tail && from[goal] == -1) {
            int cell = queue[head++];
            for (int d = 0; d < 4; d++) {
                int next = cell + steps[d];
                // Steps 0 and 1 go sideways and must stay in the same row, so the left edge does
                // not wrap into the row above.
                if (next >= 0 && next < size && from[next] == -1 && (d > 1 || next / w == cell / w)
                        && !GameMap.isBlocked(next % w, next / w)) {
                    from[next] = cell;
                    queue[tail++] = next;
                }
            }
        }
        // An unreachable goal leaves the path empty.
        if (from[goal] == -1) {
            return;
        }
        // The target goes last; tile centres are inserted at the front while walking back, so the
        // list runs from start to goal without the start tile. When hero and target share a tile
        // the path is the target alone.
        path.addElement(new Point(GameMap.target.x, GameMap.target.y));
        for (int cell = from[goal]; cell != start; cell = from[cell]) {
            // A tile centre: with 24-pixel tiles, column 3 gives x 84.
            path.insertElementAt(new Point(cell % w * GameMap.tileSize + GameMap.tileSize / 2, cell / w * GameMap.tileSize + GameMap.tileSize / 2), 0);
        }
    }

    /**
     * The tiles in view, coloured by kind, with the graphics left moved to the camera for what
     * the farm draws over them.
     */
    public final void paintBackground(Graphics g) {
        GameController.setupGraphics(g);
        Camera cam = Camera.getInstance();
        int t = GameMap.tileSize * Units.scale;
        // The translation is not undone here; what the farm draws next uses map space.
        g.translate(-cam.x, -cam.y);
        // Only rows and columns that reach the screen are drawn; the <= takes in the last partly
        // visible one.
        for (int row = cam.y / t; row < GameMap.height && row <= (cam.y + GameController.fullHeight) / t; row++) {
            for (int col = cam.x / t; col < GameMap.width && col <= (cam.x + GameController.screenWidth) / t; col++) {
                int tile = GameMap.tiles[row * GameMap.width + col];
                // Tiles 14, 33 and 36 take their own colour before the field layer is looked at;
                // tile 2 only after it.
                g.setColor(tile == 14 ? 0x3070d0 : tile == 33 ? 0x8a6a40 : tile == 36 ? 0xc0a070
                        : GameMap.layer[row * GameMap.width + col] == 51 ? 0x6a4a20 : tile == 2 ? 0xd8c890 : 0x78c850);
                g.fillRect(col * t, row * t, t, t);
            }
        }
    }

    /**
     * The objects by depth, the animals, thrown feed, the pests and the hero.
     */
    public final void paintObjects(Graphics g) {
        // Objects are drawn in list order, so that order is their depth.
        for (int i = 0; i < GameMap.objects.size(); i++) {
            ((MapObject) GameMap.objects.elementAt(i)).paint(g);
        }
        SpriteSheet.paintAll(g);
        for (int i = 0; i < GameMap.effects.size(); i++) {
            ((FlyingItem) GameMap.effects.elementAt(i)).paint(g);
        }
        if (FarmScreen.pestState != null) {
            FarmScreen.pestState.paint(g);
        }
        GameWorld player = GameMidlet.player;
        int s = Units.scale;
        g.setColor(player.state == 6 ? 0xe04040 : 0x2040a0);
        // The hero is a block 10 map pixels wide, centred on x, standing with its bottom on y.
        g.fillRect((player.x - 5) * s, (player.y - player.height) * s, 10 * s, player.height * s);
    }
}
