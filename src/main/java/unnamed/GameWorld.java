package unnamed;

/**
 * The hero, the player of this client (GameMidlet.player): it walks to (destX, destY) a few pixels
 * a frame (state 1 while walking, 0 standing; the farm sets other poses through setState), and
 * faces the board's water when it fishes.
 */
public class GameWorld extends PlayerInfo {
    public static int defaultFacing = 1;
    public int facing;
    public int destX, destY;
    public int state;
    public int moveMode;
    public int pathIndex = -1;
    /** The farm: what the hero walks to (-1 none) and its money, 0 premium and 1 coins. */
    public int targetId = -1, targetIndex = -1;
    public int[] currencies = new int[2];

    /**
     * Walks to the point tapped on the screen, turned the way facing says.
     */
    public final void walkTo(int screenX, int screenY) {
        // Converts screen coordinates to world coordinates by adding the camera's offset.
        this.destX = screenX + Camera.getInstance().x;
        this.destY = screenY + Camera.getInstance().y;
        this.moveMode = 0;
        this.side = this.facing;
    }

    public final void stopMoving() {
        // Targeting the current position makes the next updateMovement see no distance and leave
        // the hero standing.
        this.destX = this.x;
        this.destY = this.y;
        this.state = 0;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    /**
     * One frame of walking, 3 pixels a step on each axis.
     */
    public final void updateMovement() {
        int dx = this.destX - this.x;
        int dy = this.destY - this.y;
        if (dx == 0 && dy == 0) {
            // Only the walking state is reset; a pose set through setState survives while
            // standing.
            if (this.state == 1) {
                this.state = 0;
            }
            return;
        }
        this.state = 1;
        // Each axis moves at most 3 pixels. For example, dx 10 takes steps of 3, 3, 3 and 1 over
        // four frames.
        this.x += dx > 3 ? 3 : dx < -3 ? -3 : dx;
        this.y += dy > 3 ? 3 : dy < -3 ? -3 : dy;
        if (dx != 0) {
            // Purely vertical walking keeps the last horizontal direction.
            this.direction = dx < 0 ? Player.DIRECTION_LEFT : 0;
        }
    }
}
