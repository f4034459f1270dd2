package unnamed;

import main.GameController;
import main.GameMidlet;

/**
 * The view on the map: (x, y) is the scaled map pixel at the screen's top-left. locked keeps it
 * where focusOn put it instead of following the player.
 */
public final class Camera {
    private static Camera instance;
    public static boolean locked;
    public int x, y;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /**
     * Centres the view on a scaled map pixel, kept within the map.
     */
    public final void focusOn(int px, int py) {
        // The largest x before the view shows past the map's right edge: e.g. 20 tiles of 16 at
        // scale 2 on a 240 screen gives 400.
        int maxX = GameMap.width * GameMap.tileSize * Units.scale - GameController.screenWidth;
        // The bottom bar's height is added so the map's last rows can scroll up from behind it.
        int maxY = GameMap.height * GameMap.tileSize * Units.scale - GameController.screenHeight + GameController.bottomBarHeight;
        // min comes before max, so on a map narrower than the screen maxX is negative and x ends
        // at 0.
        x = Math.max(0, Math.min(px - GameController.screenWidth / 2, maxX));
        y = Math.max(0, Math.min(py - GameController.screenHeight / 2, maxY));
    }

    /**
     * Scrolls the minigame's view so that the hero stands screenX pixels from the left edge.
     */
    public static void scrollTo(int screenX) {
        // The player's x is in map pixels and is scaled to screen pixels.
        getInstance().x = GameMidlet.player.x * Units.scale - screenX;
        getInstance().y = 0;
    }
}
