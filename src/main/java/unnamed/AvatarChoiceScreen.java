/*
 * Shows a scrollable grid of avatars on top of the screen that opened it, and sends the chosen one
 * to the server. open records the parent screen and resets focus. setAvatars stores the avatar ids
 * and lays out the shared GameController.gridView. The grid view must be configured before it is
 * painted or used. Back, or selecting an unlocked avatar, disables the grid view and shows the
 * parent again. While open, the parent keeps ticking and its body is painted underneath.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

public final class AvatarChoiceScreen extends BaseScreen {
    /**
     * Shared instance, created on first use by getInstance.
     */
    public static AvatarChoiceScreen instance;
    /**
     * One id per grid cell, indexed by focusIndex. An id of 0 marks a locked avatar.
     */
    private int[] avatarIds;
    /**
     * Screen that is shown again on exit, and that is ticked and painted underneath while this
     * grid is open.
     */
    private BaseScreen parentScreen;
    private int columns = 5;
    private int cellSize;
    private int rows = 7;

    public static AvatarChoiceScreen getInstance() {
        if(instance == null) {
            instance = new AvatarChoiceScreen();
        }

        return instance;
    }

    /**
     * Call setAvatars as well, because paintScreen and onMenuAction read avatarIds.
     */
    public final void open(BaseScreen parent) {
        super.show();
        this.parentScreen = parent;
        // Each opening starts on the first cell.
        this.focusIndex = 0;
    }

    /**
     * Command 0 is back. Command 1 is select, which sends the focused cell index, not its id.
     */
    public final void onMenuAction(int command, int value) {
        switch(command) {
        case 0:
            GameController.gridView.enabled = false;
            this.parentScreen.show();
            return;
        case 1:
            // A 0 id is locked, so only a message is shown and the grid stays open.
            if(this.avatarIds[this.focusIndex] == 0) {
                GameController.showMessage(Texts.lockedMessage);
                return;
            }

            GameController.gridView.enabled = false;
            this.parentScreen.show();
            Network.getInstance().chooseAvatar(GameView.currentPlayer, this.focusIndex);
        default:
        }
    }

    /**
     * Cell size is 20 px by default and 30 px per zoom level. Screens narrower than 176 px use 15
     * px, which overrides the zoom size.
     */
    public AvatarChoiceScreen() {
        this.leftCommand = new MenuItem(Texts.backLabel, 0);
        this.rightCommand = new MenuItem(Texts.selectLabel, 1);
        this.cellSize = 20;
        if(GameController.zoomLevel > 0) {
            this.cellSize = GameController.zoomLevel * 30;
        }

        if(GameController.screenWidth < 176) {
            this.cellSize = 15;
        }

        // Drops rows until the grid fits above the bottom bar. For example, with a 208 px screen,
        // a 20 px bar and 30 px cells, 7 × 30 = 210 is more than 188, so rows becomes 188 / 30 =
        // 6.
        if(this.rows * this.cellSize > GameController.screenHeight - GameController.bottomBarHeight) {
            this.rows = (GameController.screenHeight - GameController.bottomBarHeight) / this.cellSize;
        }

    }

    /**
     * Releasing a tap on the cell that already has focus acts like pressing select.
     */
    public final void onItemPressed(int index, boolean released) {
        if(released && this.focusIndex == index && this.rightCommand != null) {
            this.rightCommand.trigger();
        }

        super.onItemPressed(index, released);
    }

    public final void setAvatars(int[] avatarIds) {
        this.avatarIds = avatarIds;
        // The grid starts 4 px inside the frame drawn by paintScreen. Content height uses integer
        // division, so with 12 ids and 5 columns it is 2 rows. The visible height loses 30 px at
        // zoom level 0.
        GameController.gridView.configure(GameController.centerX - (this.cellSize * this.columns + 10) / 2 + 4, GameController.centerY - this.cellSize * this.rows / 2, this.cellSize, this.cellSize, this.columns * this.cellSize, this.avatarIds.length / this.columns * this.cellSize, this.cellSize * this.columns, this.cellSize * this.rows - (GameController.zoomLevel == 0?30:0), avatarIds.length);
    }

    public final void update() {
        super.update();
    }

    public final void tick() {
        // The parent keeps running its tick logic while this screen is up.
        this.parentScreen.tick();
    }

    public final void paintScreen(Graphics g) {
        g.translate(0, 0);
        // Clip and translation are reset so the parent body can paint across the whole screen.
        g.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
        this.parentScreen.paintBody(g);
        // The frame is 10 px wider than the columns and is centred on the screen.
        GameController.font.drawFrame(g, GameController.centerX - (this.cellSize * this.columns + 10) / 2, GameController.centerY - this.cellSize * this.rows / 2, this.cellSize * this.columns + 10, this.cellSize * this.rows);
        GameController.font.drawGrid(g, this.cellSize, this.columns, this.rows, this.scrollPosition, this.focusIndex, this.avatarIds);
        super.paintScreen(g);
    }
}
