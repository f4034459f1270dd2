package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the client's text and boxes: GameController.font. Anchors are 0 left, 1 right, 2 centre.
 */
public final class Painter {
    /**
     * One small proportional font for all text; the line height and widths come from it.
     */
    private final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final int lineHeight() {
        return this.font.getHeight();
    }

    public final int stringWidth(String text) {
        // null measures 0 and drawString skips null, so labels may be null.
        return text == null ? 0 : this.font.stringWidth(text);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        g.setFont(this.font);
        // Any anchor other than 1 or 2 draws from the left. y is always the text's top.
        int align = anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT;
        g.drawString(text, x, y, align | Graphics.TOP);
    }

    /**
     * Text with a light shadow, for lists drawn on the frame.
     */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        // The shadow is drawn first, one pixel down and to the right, in a fixed light colour. The
        // caller's colour is restored for the text.
        int color = g.getColor();
        g.setColor(0xf0e0b0);
        this.drawString(g, text, x + 1, y + 1, anchor);
        g.setColor(color);
        this.drawString(g, text, x, y, anchor);
    }

    public final void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xfff2c8);
        g.fillRoundRect(x, y, width, height, 8, 8);
        g.setColor(0x8a5a1e);
        // width - 1 and height - 1 keep the outline inside the filled box.
        g.drawRoundRect(x, y, width - 1, height - 1, 8, 8);
    }

    public final void drawFrameInset(Graphics g, int x, int y, int width, int height) {
        this.drawFrame(g, x, y, width, height);
        g.setColor(0xd8c49a);
        // drawRect covers width + 1 pixels, so this line runs from x + 2 to x + width - 3, one
        // pixel inside the outline on every side.
        g.drawRect(x + 2, y + 2, width - 5, height - 5);
    }

    public final void fillRow(Graphics g, int y, int width, int height) {
        g.setColor(0xf5b041);
        g.fillRect(0, y, width, height);
        // Leaves the colour at black for the text drawn on the row.
        g.setColor(0);
    }

    /**
     * The cells of the grid view, ids row by row, scrolled by scroll px and clipped to the view:
     * the focused cell highlighted, a locked id (0) greyed, any other showing its id (the avatar
     * art is missing).
     */
    public final void drawGrid(Graphics g, int cellSize, int columns, int rows, int scroll, int focus, int[] ids) {
        GridView view = main.GameController.gridView;
        // The clip spans all columns, and the height is all rows or the view height, whichever is
        // smaller.
        g.setClip(view.x, view.y, columns * cellSize, rows * cellSize < view.viewHeight ? rows * cellSize : view.viewHeight);
        for (int i = 0; ids != null && i < ids.length; ++i) {
            // Cells run row by row: with 4 columns, index 5 sits in column 1, row 1.
            int x = view.x + i % columns * cellSize;
            int y = view.y + i / columns * cellSize - scroll;
            // The focused cell is highlighted instead of greyed, even when it is locked.
            if (i == focus) {
                Highlighter.draw(g, x, y, cellSize, cellSize);
            } else if (ids[i] == 0) {
                g.setColor(0xa0a0a0);
                g.fillRect(x + 1, y + 1, cellSize - 2, cellSize - 2);
            }
            g.setColor(0x8a5a1e);
            g.drawRect(x + 1, y + 1, cellSize - 3, cellSize - 3);
            g.setColor(0);
            // The text's top is set so the line sits in the middle of the cell.
            this.drawString(g, ids[i] == 0 ? "x" : String.valueOf(ids[i]), x + cellSize / 2, y + (cellSize - this.lineHeight()) / 2, 2);
        }
        // The clip goes back to the whole screen, not to the clip the caller had.
        g.setClip(0, 0, main.GameController.screenWidth, main.GameController.fullHeight);
    }
}
