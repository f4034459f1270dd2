/*
 * A Button that draws a loaded image in place of its label, plus a helper that lays out a vector
 * of widgets in the game panel in square cells scaled to the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameController;

public final class ImageWidget extends Button
{
    private Image image;
    
    public ImageWidget(final String imagePath, final String label, final Listener action) {
        super(label, action, null);
        this.image = Images.load(imagePath);
    }
    
    /**
     * Anchor 3 is HCENTER|VCENTER, so x and y are the image's centre, and transform 0 draws it
     * unrotated.
     */
    public final void paint(final Graphics graphics, final int x, final int y) {
        graphics.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 0, x, y, 3);
    }
    
    public static void addToPanel(final Vector vector) {
        // Cell side is panelHeight times scale, one third larger on wide layouts; e.g. 30 at scale
        // 2 gives 60, widened to 80.
        int n = Layout.panelHeight * Units.scale;
        if (GameController.wideLayout) {
            n += n / 3;
        }
        GameController.scroller.place(vector, GameController.panelX, n, n);
    }
}
