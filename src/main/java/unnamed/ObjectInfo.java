package unnamed;

/**
 * What the server tells about a map object: its type (the avatar's, for a player).
 */
public final class ObjectInfo {
    /**
     * final, so a changed type needs a new ObjectInfo.
     */
    public final int typeId;

    public ObjectInfo(int typeId) {
        this.typeId = typeId;
    }
}
