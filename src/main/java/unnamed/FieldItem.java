package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An item of the game data. target: 0 plots, 1..4 an animal kind, 100 all but the pond, 101 all.
 * kind: 2 fertilizer, 3 pesticide, 5 feed, 7 weed killer, others care items and products.
 */
public final class FieldItem {
    public short id;
    public String name;
    public byte kind;
    public int target, price, premiumPrice;
    /**
     * Set when either price is above 0.
     */
    public boolean buyable;
    public Image icon;
}
