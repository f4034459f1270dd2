package unnamed;

import java.util.Vector;

/**
 * What the lists screen offers: the shop's seeds and the objects of the game data.
 */
public final class Catalog {
    /**
     * The same vector as GameData; seeds is the array GameData held when Catalog loaded.
     */
    public static Vector objects = GameData.objects;
    public static CropInfo[] seeds = GameData.shopSeeds;
}
