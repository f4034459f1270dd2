package unnamed;

/**
 * A rectangle of an image set, in unscaled pixels.
 */
public final class SpriteFrame {
    public short imageId;
    public int x, y, width, height;

    SpriteFrame(int imageId, int x, int y, int width, int height) {
        // Narrowed to short, so imageId must fit in 16 bits.
        this.imageId = (short)imageId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
