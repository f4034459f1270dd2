package unnamed;

/**
 * A spell of the game data (Database.findSpell), drawn like a card.
 */
public final class Spell extends Card {
}
