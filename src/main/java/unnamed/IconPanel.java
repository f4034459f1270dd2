package unnamed;

import java.util.Vector;

import main.GameController;

/**
 * The icon panel (GameController.scroller): its cells go into the ItemList's popup strip, which
 * shows them centred on x, moves the selection, shows the selected cell's label and runs its action.
 */
public final class IconPanel {
    public final void place(Vector widgets, int x, int width, int height) {
        // Passes the cells straight to the popup strip, which centres them on x.
        GameController.popupMenu.showPopup(widgets, x, width, height);
    }
}
