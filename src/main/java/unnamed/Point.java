package unnamed;

/**
 * A position with a tag: map tiles and pixels, path steps, plots queued for picking (id is the
 * plot index), stalls (id is the animal type) and the minigame's dots (tag counts their blink).
 */
public class Point {
    public int x, y, tag, id;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The third value is both the tag and the id.
     */
    public Point(int x, int y, int tag) {
        this(x, y);
        this.tag = tag;
        // Callers read whichever field their use names, so both hold the same value.
        this.id = tag;
    }
}
