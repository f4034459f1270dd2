package unnamed;

import main.GameMidlet;

/**
 * A farm animal of kind 3 (the dog): it does not grow and keeps near the player. selectedIndex is
 * the farmAnimals index of the special animal selected last, -1 for none.
 */
public final class SpecialAnimal extends SpriteSheet {
    public static int selectedIndex = -1;

    /**
     * Home sits 24 px left of the player, so spawn places the animal near the player.
     */
    protected Point home() {
        return new Point(GameMidlet.player.x - 24, GameMidlet.player.y, 0);
    }

    protected void pickDestination() {
        // Aimed from the player's current spot at each pick, so the animal follows as the player
        // moves.
        destX = GameMidlet.player.x - 36 + MathUtil.random(24);
        destY = GameMidlet.player.y - 6 + MathUtil.random(12);
    }

    public void update() {
        super.update();
        if (GameMap.selectedObject == this) {
            // Recorded while selected and kept after deselection. It is -1 if the animal is not in
            // farmAnimals.
            selectedIndex = FarmScreen.farmAnimals.indexOf(this);
        }
    }
}
