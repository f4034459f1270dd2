package unnamed;

/**
 * A character that walks on the farm map: the farm animals (SpriteSheet) are players of the map.
 * direction is 0 facing right, DIRECTION_LEFT facing left.
 */
public class Player extends Actor {
    public static final int DIRECTION_LEFT = 1;
    public int id;
    public int direction;
    public int destX, destY;

    /**
     * Steps towards (destX, destY) by up to speed pixels on each axis and faces the way it walks;
     * false once it stands there.
     */
    public final boolean walk(int speed) {
        if (x == destX && y == destY) {
            return false;
        }
        int dx = destX - x;
        int dy = destY - y;
        // Clamped on each axis: with speed 4, dx 10 moves 4 and dx 3 moves 3, so it never
        // overshoots.
        x += dx > speed ? speed : dx < -speed ? -speed : dx;
        y += dy > speed ? speed : dy < -speed ? -speed : dy;
        // A purely vertical step keeps the last facing.
        if (dx != 0) {
            direction = dx < 0 ? DIRECTION_LEFT : 0;
        }
        return true;
    }
}
