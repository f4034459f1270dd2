package unnamed;

/**
 * A farm animal of kind 2, kept in the pen at penOrigin; the pen takes baseColumns columns of the
 * base farm map. selectedIndex is the farmAnimals index of the pen animal selected last, -1 for none.
 */
public final class PenAnimal extends SpriteSheet {
    public static int baseColumns = 3;
    public static Point penOrigin = new Point(396, 96, 0);
    public static int selectedIndex = -1;

    protected Point home() {
        // Home is 48 below the pen origin, at the same x.
        return new Point(penOrigin.x, penOrigin.y + 48, 0);
    }

    public void update() {
        super.update();
        if (GameMap.selectedObject == this) {
            // Set on each update while this animal is selected. indexOf gives -1 when the animal
            // is not in farmAnimals.
            selectedIndex = FarmScreen.farmAnimals.indexOf(this);
        }
    }
}
