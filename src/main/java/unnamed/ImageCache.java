/*
 * Loads images from a fixed resource folder and keeps each one by name for the life of the
 * program.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    private static Hashtable images = new Hashtable();

    /**
     * A failed load is cached as a blank 1×1 image, so the same name is not tried again and
     * callers never get null.
     */
    public static Image loadImage(String name) {
        Image image;
        if((image = (Image)images.get(name)) != null) {
            return image;
        } else {
            try {
                image = Image.createImage(new StringBuffer().append("/zing4u/").append(name).toString());
            } catch (IOException e) {
                image = Image.createImage(1, 1);
            }

            images.put(name, image);
            return image;
        }
    }
}
