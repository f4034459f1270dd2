package unnamed;

/**
 * A rectangle of one of the game's images (GameData.images[imageIndex]), in unscaled pixels.
 */
public final class ImageRegion {
    /**
     * The fields are public and mutable, and the constructor stores its arguments unchanged.
     */
    public int imageIndex, x, y, width, height;

    public ImageRegion(int imageIndex, int x, int y, int width, int height) {
        this.imageIndex = imageIndex;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
