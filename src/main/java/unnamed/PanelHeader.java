package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;

/**
 * The first cell of an icon panel: the panel's title (shown above the strip while selected), drawn
 * as a close sign, since choosing it runs its close action.
 */
public final class PanelHeader extends Button {
    public PanelHeader(String title, Listener close) {
        super(title, close, null);
    }

    public final void paint(Graphics g, int x, int y) {
        g.setColor(0x8a5a1e);
        // Draws X instead of the title, with y the middle of the line as in MenuItem.paint.
        GameController.font.drawString(g, "X", x, y - BaseScreen.lineHeight / 2, 2);
    }
}
