package unnamed;

import main.GameController;

/**
 * A line of text in a bar of the given width; offset is how far the text runs past the bar,
 * negative when it fits.
 */
public final class ProgressBar {
    public String text;
    public int width;
    public int offset;

    public ProgressBar(String text, int width) {
        this.text = text;
        this.setWidth(width);
    }

    public final void setWidth(int width) {
        this.width = width;
        // Recomputed on every width change: text 120 pixels wide in an 80 bar gives offset 40, in
        // a 150 bar -30.
        this.offset = GameController.font.stringWidth(this.text) - width;
    }
}
