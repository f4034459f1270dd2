package unnamed;

/**
 * An object on the map: its kind (1 an avatar), its position in map pixels (24 a tile), its
 * state and its type.
 */
public final class SceneObject {
    /**
     * All fields are fixed at creation; a different state takes a new object.
     */
    public final int kind, x, y, state, typeId;

    public SceneObject(int kind, int x, int y, int state, int typeId) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.state = state;
        this.typeId = typeId;
    }
}
