package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * An item held in a farm inventory (seeds, bag, stock, wares): id and count, with the name and
 * icon filled in from the game data.
 */
public class SkillInfo {
    public short id;
    public int count;
    public String name = "";
    public Image[] icons = new Image[1];
    /** As a skill (ItemListAction): its sprite in Database.sprites, description and values. */
    public int spriteIndex;
    public String description;
    public int[] params;

    public SkillInfo() {
    }

    public SkillInfo(int id, int count) {
        // Narrowed to short, so ids above 32767 wrap to negative values.
        this.id = (short) id;
        this.count = count;
    }

    /**
     * Linear search by id. Returns the first match, or null when there is none or the list is
     * empty.
     */
    public static SkillInfo find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            SkillInfo item = (SkillInfo) list.elementAt(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
