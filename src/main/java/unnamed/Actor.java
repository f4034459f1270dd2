package unnamed;

/**
 * Something that stands in the world: its feet at (x, y), the side it faces (0 right, 1 left),
 * its height, the offset of its foot line from y and the animation frame it shows.
 */
public class Actor {
    public int x, y;
    public int side;
    /**
     * 20 px until set; the board draws the figure this tall above y.
     */
    public int height = 20;
    public int heightOffset;
    public int animFrame;
}
