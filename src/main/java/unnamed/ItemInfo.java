package unnamed;

/**
 * An item of the item list or the shop as the server sends it: its card id, its progress (0 to
 * 100) and a note.
 */
public final class ItemInfo {
    public int id;
    /**
     * This is read from a single signed byte, so the wire range is -128 to 127.
     */
    public int progress;
    public String note;
}
