package unnamed;

import java.util.Vector;

/**
 * Moves a thrown piece of feed: gravity and bounces until it lands, then asks the server once to
 * feed it to a hungry animal of the feed's kind. fed() removes the piece when the server answers.
 */
public final class FlyBehavior {
    private final FlyingItem item;
    private boolean asked;

    public FlyBehavior(FlyingItem item) {
        this.item = item;
    }

    public final void update() {
        if (!item.landed) {
            item.x += item.speedX;
            item.y += item.speedY;
            // Gravity comes after the move: from rest with weight 1 the piece falls 0, 1, 2, 3
            // pixels in its first frames.
            item.speedY += item.weight;
            // Only a piece moving down at or below the ground bounces, so one rising from a bounce
            // isn't caught again.
            if (item.y >= item.groundY && item.speedY > 0) {
                item.y = item.groundY;
                if (item.bounces > 0) {
                    item.bounces--;
                    // Each bounce flips the fall and halves both speeds: e.g. speedY 9 returns as
                    // -4 by integer division.
                    item.speedY = -item.speedY / 2;
                    item.speedX /= 2;
                } else {
                    // With no bounces left it rests on groundY and moves no more.
                    item.landed = true;
                }
            }
        } else if (!asked) {
            // asked is set before sending, so each landed piece asks only once.
            asked = true;
            // -1 as the animal leaves the choice of animal to the server.
            GameView.getInstance().useAnimalItem(FarmScreen.shopId, -1, item.itemId);
        }
    }

    /**
     * The server fed (or found no animal for) one landed piece of itemId: the first such piece
     * it was asked about leaves the map and its buffer, and the fed animal, if any, walks to
     * where it lay.
     */
    public static void fed(short itemId, SpriteSheet animal) {
        for (int b = 0; b < FarmScreen.pageBuffers.length; b++) {
            Vector buffer = FarmScreen.pageBuffers[b];
            for (int i = 0; i < buffer.size(); i++) {
                FlyingItem piece = (FlyingItem) buffer.elementAt(i);
                // Only pieces already asked about match; a piece still flying with the same item
                // id is left alone.
                if (piece.behavior.asked && piece.itemId == itemId) {
                    // Removed from both its buffer and the map's effects, so it is neither kept
                    // nor drawn.
                    buffer.removeElementAt(i);
                    GameMap.effects.removeElement(piece);
                    if (animal != null) {
                        animal.destX = piece.x;
                        animal.destY = piece.y;
                    }
                    // One answer removes one piece; a later answer takes the next.
                    return;
                }
            }
        }
    }
}
