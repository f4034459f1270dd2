package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A crop of the game data: it ripens after growHours, dies lifeHours after that (-1 never), and
 * gives its harvest to the bag as harvestId, or to the wares as productId when directProduct.
 * prices: coins and premium price of its seed.
 */
public final class CropInfo {
    public short itemId, harvestId, productId;
    public String name;
    public Image icon;
    public int growHours, lifeHours;
    /**
     * Index 0 is coins and 1 is premium; only a coin price above 0 puts the seed in the shop.
     */
    public int[] prices = new int[2];
    /**
     * Room for 7 stage icons.
     */
    public int[] stageIcons = new int[7];
    public boolean directProduct;
}
