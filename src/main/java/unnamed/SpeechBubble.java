package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * A text in a frame over a map point that stays for life frames; style 1 draws it yellow.
 */
public final class SpeechBubble {
    private int life;
    private final String text;
    private final byte style;
    private int x, y;

    public SpeechBubble(int life, String text, byte style) {
        this.life = life;
        this.text = text;
        this.style = style;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Counts one frame; false when the bubble is gone.
     */
    public final boolean update() {
        // Pre-decrement: a life of n gives true n - 1 times. The caller drops the bubble on false.
        return --life > 0;
    }

    public final void paint(Graphics g) {
        int w = GameController.font.stringWidth(text) + 2 * Units.padding;
        int h = Units.lineHeight + Units.padding;
        // x and y are map coordinates. After scaling, the frame is centred on x and sits above the
        // point.
        int left = x * Units.scale - w / 2;
        int top = y * Units.scale - h;
        // Style 1 fills yellow; any other style fills white.
        g.setColor(style == 1 ? 0xffff80 : 0xffffff);
        g.fillRoundRect(left, top, w, h, 6, 6);
        g.setColor(0);
        g.drawRoundRect(left, top, w, h, 6, 6);
        GameController.font.drawString(g, text, x * Units.scale, top + Units.padding / 2, 2);
    }
}
