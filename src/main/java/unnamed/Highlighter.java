package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

/**
 * The selection highlight of lists, and the titled panel box of the settings panel (one box,
 * getInstance()) with its arrow button sprite.
 */
public final class Highlighter {
    /**
     * One text line plus 4 pixels. Setup recomputes it so a changed lineHeight takes effect.
     */
    public static int headerHeight = Units.lineHeight + 4;
    public static Button button = new Button(8, 10);
    private static Highlighter instance;
    public int x, y, width, height;
    private String title;

    public static Highlighter getInstance() {
        if (instance == null) {
            instance = new Highlighter();
        }
        return instance;
    }

    public static void draw(Graphics g, int x, int y, int width, int height) {
        g.setColor(0xf5b041);
        g.fillRoundRect(x, y, width, height, 6, 6);
    }

    /**
     * Mode 1 centres the box on the screen; any other mode puts it at the top. The width is kept
     * inside the screen.
     */
    public final void setup(String title, int width, int height, int mode) {
        headerHeight = Units.lineHeight + 4;
        this.title = title;
        // Only the width is kept inside the screen; a tall height is used as given.
        this.width = width > GameController.screenWidth ? GameController.screenWidth : width;
        this.height = height;
        // Centred on the clamped width, so a box as wide as the screen starts at its left edge.
        this.x = GameController.centerX - this.width / 2;
        // Mode 1 centres vertically using height; otherwise the box sits Units.padding from the
        // top.
        this.y = mode == 1 ? GameController.centerY - height / 2 : Units.padding;
    }

    public final void paint(Graphics g) {
        GameController.font.drawFrame(g, this.x, this.y, this.width, this.height);
        // The header plate is inset 2 pixels inside the frame on the left, right and top.
        draw(g, this.x + 2, this.y + 2, this.width - 4, headerHeight - 2);
        g.setColor(0);
        GameController.font.drawString(g, this.title, this.x + this.width / 2, this.y + 3, 2);
    }

    /**
     * A sprite strip of equal frames, one per state; transform as in Sprite (2 mirrors). The art is
     * a blank placeholder, the selected state's frame (1) of a plain dark colour that shows on the panel.
     */
    public static final class Button {
        public final int width, height;
        private final Image frames;

        Button(int width, int height) {
            this.width = width * Units.scale;
            this.height = height * Units.scale;
            // Two frames side by side. Frame 0 is left as created, and frame 1 is filled with the
            // dark colour.
            this.frames = Image.createImage(2 * this.width, this.height);
            Graphics g = this.frames.getGraphics();
            g.setColor(0x8a5a1e);
            g.fillRect(this.width, 0, this.width, this.height);
        }

        public final void draw(int state, int x, int y, int transform, Graphics g) {
            // The frame starts at state * width, so state must be 0 or 1; otherwise the region
            // leaves the image and drawRegion throws IllegalArgumentException.
            g.drawRegion(this.frames, state * this.width, 0, this.width, this.height, transform, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
