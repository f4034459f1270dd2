package unnamed;

/**
 * A building or decoration the catalog sells (ids 101 to 110): prices in coins and premium.
 */
public final class FarmObject {
    public int id;
    public String name;
    public int[] prices;

    FarmObject(int id, String name, int price, int premium) {
        this.id = id;
        this.name = name;
        // prices[0] is coins and prices[1] is premium, as in CropInfo.
        this.prices = new int[]{price, premium};
    }
}
