package unnamed;

import main.GameController;

/**
 * A menu entry's action that hands its id to the current screen (onMenuAction), as an entry with
 * only an id does.
 */
final class ActionId implements Action {
    private final int id;

    ActionId(int id) {
        this.id = id;
    }

    public final void perform() {
        // -1 as the extra, since a menu choice carries no value; the canvas passes the id on to
        // the current screen.
        GameController.commandHandler.dispatch(this.id, -1);
    }
}
