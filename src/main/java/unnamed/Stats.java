package unnamed;

/**
 * The hero's stats as the server sends them (GameMidlet.heroStats).
 */
public final class Stats {
    /**
     * Filled from the server; every field starts at 0.
     */
    public int bonus, bonusPercent, strength, agility, wisdom, vitality, luck;
}
