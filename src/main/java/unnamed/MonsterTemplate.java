package unnamed;

/**
 * The card a monster is drawn from: its level and, for each body part, the sprite and its offset.
 */
public final class MonsterTemplate extends Card {
    public byte level;
    /**
     * Each of the three arrays holds one entry per body part, at the same index.
     */
    public int[] spriteSlots;
    public int[] xOffsets;
    public int[] yOffsets;
}
