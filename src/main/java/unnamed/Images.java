package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Icons of the panels: name.png through ImageCache; where there is no art (ImageCache's 1x1
 * fallback) a blank placeholder of the panel's icon size.
 */
public final class Images {
    public static Image load(String name) {
        Image image = ImageCache.loadImage(name + ".png");
        // ImageCache returns a 1x1 image when there is no art, so a width of 1 means no art.
        if (image.getWidth() > 1) {
            return image;
        }
        // For example, a panelHeight of 30 at scale 2 gives a blank 44 px square.
        int side = (Layout.panelHeight - 8) * Units.scale;
        return Image.createImage(side, side);
    }
}
