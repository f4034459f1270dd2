package unnamed;

/**
 * The level table of the game data (the 'V' line of Database's file): one value per level from
 * level 0; levels past its end take the last value.
 */
public final class LevelTable {
    public static int lookup(int level) {
        int[] values = Database.levels;
        // Clamps to both ends. With 5 values, level 9 reads index 4 and -1 reads index 0. An empty
        // table throws.
        return values[level < 0 ? 0 : level < values.length ? level : values.length - 1];
    }
}
