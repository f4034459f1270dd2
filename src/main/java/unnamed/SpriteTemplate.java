package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames cut from one image of the open pack; offsetX is where its anchor sits
 * from the frame's centre.
 */
public class SpriteTemplate {
    public Image image;
    public int width, height, offsetX;

    public static SpriteTemplate load(String name, int width, int height) {
        SpriteTemplate sprite = new SpriteTemplate();
        sprite.image = GameScreen.loadImage(name);
        // An image smaller than one frame is replaced by a blank image of the frame size, so draw
        // has at least one frame.
        if (sprite.image.getWidth() < width || sprite.image.getHeight() < height) {
            sprite.image = Image.createImage(width, height);
        }
        sprite.width = width;
        sprite.height = height;
        return sprite;
    }

    /**
     * Draws the frame centred on (x, y); frame numbers wrap around the strip.
     */
    public void draw(Graphics g, int x, int y, int frame) {
        // Example: a 64 px strip with width 16 has 4 frames, so frame 5 draws frame 1.
        int frames = image.getWidth() / width;
        g.drawRegion(image, frame % frames * width, 0, width, height, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
