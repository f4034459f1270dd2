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
        FlyingItem it = item;
        if (!it.landed) {
            it.x += it.speedX;
            it.y += it.speedY;
            it.speedY += it.weight;
            if (it.y >= it.groundY && it.speedY > 0) {
                it.y = it.groundY;
                if (it.bounces > 0) {
                    it.bounces--;
                    it.speedY = -it.speedY / 2;
                    it.speedX /= 2;
                } else {
                    it.landed = true;
                }
            }
        } else if (!asked) {
            asked = true;
            GameView.getInstance().useAnimalItem(FarmScreen.shopId, -1, it.itemId);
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
                if (piece.behavior.asked && piece.itemId == itemId) {
                    buffer.removeElementAt(i);
                    GameMap.effects.removeElement(piece);
                    if (animal != null) {
                        animal.destX = piece.x;
                        animal.destY = piece.y;
                    }
                    return;
                }
            }
        }
    }
}
