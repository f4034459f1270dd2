package unnamed;

/**
 * A farm animal of kind 1 that keeps with its herd by the stalls (Stable.origin); leaderId is the
 * id of the first animal of its type, which the others follow.
 */
public final class HerdAnimal extends SpriteSheet {
    public int leaderId;

    protected Point home() {
        // The herd gathers 48 pixels below the stalls' origin.
        return new Point(Stable.origin.x, Stable.origin.y + 48, 0);
    }

    protected void pickDestination() {
        // The leader itself, or a leader no longer found, falls back to SpriteSheet's own choice
        // of destination.
        SpriteSheet leader = leaderId == id ? null : FarmScreen.findAnimalById(leaderId);
        if (leader == null) {
            super.pickDestination();
        } else {
            destX = leader.x - 12 + MathUtil.random(24);
            destY = leader.y - 12 + MathUtil.random(24);
        }
    }
}
