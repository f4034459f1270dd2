package unnamed;

import main.GameController;

/**
 * The focus grid of grid screens (AvatarChoiceScreen): cells of cellWidth by cellHeight in a view
 * at x, y; keys 4/6 move the focus by one cell and 2/8 by one row, and the view scrolls to keep
 * the focused row in sight. A tap presses a cell (screen.onItemPressed(index, false)), its release
 * releases it (true); a drag scrolls a content taller than the view.
 */
public final class GridView {
    public boolean enabled;
    public int x, y, viewWidth, viewHeight;
    private int cellWidth, cellHeight, contentHeight, columns, count, dragStart;
    private boolean dragging;

    public final void configure(int x, int y, int cellWidth, int cellHeight, int contentWidth, int contentHeight, int viewWidth, int viewHeight, int count) {
        this.x = x;
        this.y = y;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        // Truncates to whole cells: content 100 wide with 24-wide cells gives 4 columns.
        this.columns = contentWidth / cellWidth;
        this.contentHeight = contentHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.count = count;
        this.enabled = true;
    }

    public final void update(BaseScreen screen) {
        int focus = screen.focusIndex;
        // Handles one key a frame, in the order 4, 6, 2, 8.
        if (GameController.isKeyPressed(4)) {
            --focus;
        } else if (GameController.isKeyPressed(6)) {
            ++focus;
        } else if (GameController.isKeyPressed(2)) {
            focus -= this.columns;
        } else if (GameController.isKeyPressed(8)) {
            focus += this.columns;
        }
        // A move outside 0..count-1 is dropped. Left from a row's first cell goes to the previous
        // row's last cell.
        if (focus != screen.focusIndex && focus >= 0 && focus < this.count) {
            screen.focusIndex = focus;
            // Scrolls just enough to show the focused row. For example, focus 9 with 4 columns and
            // 30-high cells gives a row top of 60.
            int top = focus / this.columns * this.cellHeight;
            if (top < screen.scrollPosition) {
                screen.scrollPosition = top;
            } else if (top + this.cellHeight > screen.scrollPosition + this.viewHeight) {
                screen.scrollPosition = top + this.cellHeight - this.viewHeight;
            }
        }
        if (GameController.pointerPressed && GameController.isPointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            // Consumes the press so no other handler acts on it this frame.
            GameController.pointerPressed = false;
            this.dragStart = screen.scrollPosition;
            this.dragging = true;
            this.press(screen, false);
        } else if (this.dragging && GameController.dragActive && this.contentHeight > this.viewHeight) {
            int scroll = this.dragStart + GameController.pointerDeltaY();
            // Clamped to 0..contentHeight-viewHeight, so dragging never scrolls past either end.
            screen.scrollPosition = scroll < 0 ? 0 : scroll > this.contentHeight - this.viewHeight ? this.contentHeight - this.viewHeight : scroll;
        }
        // A release counts only after a press inside the view and only when it is also inside the
        // view.
        if (this.dragging && GameController.pointerReleased && GameController.isPointerIn(this.x, this.y, this.viewWidth, this.viewHeight)) {
            GameController.pointerReleased = false;
            this.dragging = false;
            this.press(screen, true);
        }
    }

    private void press(BaseScreen screen, boolean released) {
        // A tap 50 pixels in with 24-wide cells is column 2. The column check rejects taps in the
        // partial strip past the last whole column.
        int column = (GameController.pointerX - this.x) / this.cellWidth;
        int index = (GameController.pointerY - this.y + screen.scrollPosition) / this.cellHeight * this.columns + column;
        if (column < this.columns && index < this.count) {
            screen.onItemPressed(index, released);
        }
    }
}
