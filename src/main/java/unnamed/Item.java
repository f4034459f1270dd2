package unnamed;

/**
 * An item of ResourceTable: its id, the frame its icon is cut from and the icon's width.
 */
public final class Item {
    public short id;
    public int frameId;
    /**
     * The constructor does not set this field, so it stays 0 until it is assigned.
     */
    public short iconWidth;

    Item(int id, int frameId) {
        // The id is narrowed to short, so values outside the short range wrap.
        this.id = (short)id;
        this.frameId = frameId;
    }
}
