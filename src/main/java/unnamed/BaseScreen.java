package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * The one screen base. GameController calls tick() and update() once a frame and paint() to draw;
 * update() runs the soft commands, the grid focus when the grid view is on, then onInput() and
 * updateInput(). paint() draws paintScreen(), whose base draws the command bar.
 */
public abstract class BaseScreen extends Units {
    public int focusIndex;
    public int scrollPosition;

    public void show() {
        // The screen becomes current before refresh, so the repaint draws it.
        GameController.currentScreen = this;
        this.refresh();
    }

    public void refresh() {
        GameController.requestRepaint();
    }

    /**
     * Soft commands with only an id come here.
     */
    public void onMenuAction(int command, int value) {
    }

    /**
     * The answer of a dialog opened with this screen (GameController.showDialog).
     */
    public void onAction(int action) {
    }

    public final void handleCommand(int id, int param) {
        // Only forwards, so an override of onMenuAction covers both paths.
        this.onMenuAction(id, param);
    }

    public void tick() {
    }

    public void update() {
        this.updateBase();
        // The grid runs before onInput, so onInput sees the focus the grid just moved.
        if (GameController.gridView.enabled) {
            GameController.gridView.update(this);
        }
        this.onInput();
        this.updateInput();
    }

    public void onInput() {
    }

    public void updateInput() {
    }

    public void onKeyPressed(int keyCode) {
    }

    public boolean onPointerPressed(int x, int y) {
        // false means the screen did not handle the press.
        return false;
    }

    public void onPointerDragged(int x, int y) {
    }

    /**
     * A grid cell was pressed or released; the base moves the focus to it.
     */
    public void onItemPressed(int index, boolean released) {
        // An override that does not call this keeps the focus where it was.
        this.focusIndex = index;
    }

    public void paint(Graphics g) {
        this.paintScreen(g);
    }

    public void paintScreen(Graphics g) {
        this.paintBase(g);
    }

    /**
     * The screen's picture without its command bar, which overlays draw behind themselves.
     */
    public void paintBody(Graphics g) {
    }
}
