package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of feed thrown on the farm (FarmScreen.throwFeed): it flies with speedX and speedY,
 * falls by weight each frame, bounces on groundY bounces times and lies there until an animal
 * eats it. It is in GameMap.effects and in FarmScreen.pageBuffers while it exists.
 */
public final class FlyingItem {
    public int x, y;
    public short itemId;
    public int weight, bounces, speedX, speedY, groundY;
    public FlyBehavior behavior;
    /**
     * Set by the behaviour when the bounces run out; paint draws landed pieces darker.
     */
    public boolean landed;

    public FlyingItem(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void update() {
        // A piece without a behaviour never moves.
        if (behavior != null) {
            behavior.update();
        }
    }

    public final void paint(Graphics g) {
        g.setColor(landed ? 0xc89028 : 0xf0c040);
        // x and y are the piece's centre in map pixels; it is drawn 3 map pixels square, then
        // scaled.
        g.fillRect((x - 1) * Units.scale, (y - 1) * Units.scale, 3 * Units.scale, 3 * Units.scale);
    }
}
