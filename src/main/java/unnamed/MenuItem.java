package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * One entry of a list or one soft command: a label with either an action or an action id. An id
 * goes to the handler screen's onCommand when there is one, else to the current screen.
 */
public class MenuItem {
    public String label;
    public Listener action;
    /**
     * Stays -1 when the entry is built with an action.
     */
    public int actionId = -1;
    public int extra;
    public FarmScreen handler;

    public MenuItem(String label, Listener action) {
        this.label = label;
        this.action = action;
    }

    public MenuItem(String label, int actionId) {
        this.label = label;
        this.actionId = actionId;
    }

    public MenuItem(String label, int actionId, FarmScreen handler) {
        this(label, actionId);
        this.handler = handler;
    }

    /**
     * A handler wins over an action, even when both are set. With neither, the id and extra go to
     * GameController.commandHandler, so an id of -1 is sent on as it stands.
     */
    public void trigger() {
        if (this.handler != null) {
            this.handler.onCommand(this.actionId);
        } else if (this.action != null) {
            this.action.perform();
        } else {
            GameController.commandHandler.dispatch(this.actionId, this.extra);
        }
    }

    /**
     * Popup strips paint each cell through this; plain entries draw their label.
     */
    public void paint(Graphics g, int x, int y) {
        if (this.label != null) {
            // y is the middle of the line, so the text's top is raised by half a line height.
            GameController.font.drawString(g, this.label, x, y - BaseScreen.lineHeight / 2, 2);
        }
    }

    /**
     * Called while the entry is shown, so an entry can fill the detail lines.
     */
    public void activate() {
    }
}
