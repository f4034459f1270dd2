package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The game data of the item, skill and stats menus: cards, monster templates, spells, sprites, the
 * card kinds that can't be used and the level table, read once from /unnamed/cards.txt (one record
 * a line, fields split by ';', lists by ',').
 */
public final class Database {
    public static SpriteTemplate[] sprites;
    /** The farm: columns of the meadow right of the field before the field expansions. */
    public static int fieldColumns = 5;
    /**
     * Cards and spells are both keyed by their id as an Integer.
     */
    private static Hashtable cards = new Hashtable();
    private static Hashtable spells = new Hashtable();
    private static int[] lockedKinds = new int[0];
    static int[] levels = new int[]{0};

    static {
        // Runs the first time Database is used. A missing file leaves no cards or sprites and the
        // level table as {0}.
        load();
    }

    public static Card findCard(int id) {
        return (Card)cards.get(new Integer(id));
    }

    /**
     * The card with this id, or the card fallbackId when there is none.
     */
    public static Card findCard(int id, int fallbackId) {
        Card card = findCard(id);
        // Null when neither id has a card.
        return card != null ? card : findCard(fallbackId);
    }

    public static Spell findSpell(short id) {
        // The short id is widened to int, so it matches the Integer keys made from card.id.
        return (Spell)spells.get(new Integer(id));
    }

    /**
     * Cards of a locked kind can't be used, only traded.
     */
    public static boolean isLocked(int kind) {
        for (int i = 0; i < lockedKinds.length; ++i) {
            if (lockedKinds[i] == kind) {
                return true;
            }
        }
        return false;
    }

    public static String cardName(Card card) {
        return card.name;
    }

    public static String describe(Card card) {
        return card.description;
    }

    private static void load() {
        Vector sprites = new Vector();
        String[] lines = GameData.readLines("/unnamed/cards.txt");
        for (int i = 0; i < lines.length; ++i) {
            String[] f = split(lines[i], ';');
            // Blank lines and comment-only lines split into a single field and are skipped.
            if (f.length < 2) {
                continue;
            }
            // The first letter picks the record: S sprite, L locked kinds, V levels, M monster, P
            // spell; anything else is a card.
            char type = f[0].charAt(0);
            if (type == 'S') {
                // Sprites are named by file order: the n-th S line loads as "s" + n and becomes
                // sprites[n], the index Card.sprite uses.
                SpriteTemplate sprite = SpriteTemplate.load("s" + sprites.size(), Integer.parseInt(f[2]), Integer.parseInt(f[3]));
                sprite.offsetX = Integer.parseInt(f[1]);
                sprites.addElement(sprite);
            } else if (type == 'L') {
                lockedKinds = numbers(f[1]);
            } else if (type == 'V') {
                levels = numbers(f[1]);
            } else {
                // Spells are Cards too, but they go to their own table, so findCard never returns
                // one.
                Card card = type == 'M' ? new MonsterTemplate() : type == 'P' ? new Spell() : new Card();
                card.id = Integer.parseInt(f[1]);
                card.kind = Integer.parseInt(f[2]);
                card.linkedId = Integer.parseInt(f[3]);
                card.sprite = Integer.parseInt(f[4]);
                card.name = f[5];
                card.description = f[6];
                // M records need 11 fields, up to f[10].
                if (type == 'M') {
                    MonsterTemplate template = (MonsterTemplate)card;
                    // Cast to byte, so a level above 127 wraps.
                    template.level = (byte)Integer.parseInt(f[7]);
                    template.spriteSlots = numbers(f[8]);
                    template.xOffsets = numbers(f[9]);
                    template.yOffsets = numbers(f[10]);
                }
                (type == 'P' ? spells : cards).put(new Integer(card.id), card);
            }
        }
        // Made into an array only once every line is read.
        Database.sprites = new SpriteTemplate[sprites.size()];
        sprites.copyInto(Database.sprites);
    }

    private static String[] split(String text, char separator) {
        Vector parts = GameData.split(text, separator);
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    private static int[] numbers(String list) {
        String[] parts = split(list, ',');
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; ++i) {
            // Parts are trimmed, so "1, 2" reads as {1, 2}. Every part must be a number.
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
