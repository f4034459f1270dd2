package unnamed;

import java.util.Vector;

/**
 * The icon panel: GameController.scroller.
 */
public final class IconPanel {
    public final void place(Vector widgets, int x, int width, int height) {
    }
}
