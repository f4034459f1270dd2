/*
 * Menu entry for a skill: it paints the skill's sprite centred in its menu cell. Activating it
 * while its slot is the menu selection replaces the menu text with the skill's description, its
 * first parameter between the spell prefix and suffix, and the hero's level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

final class ItemInfoEntry extends MenuEntry
{
    private final SkillInfo info;
    private final int slot;
    
    ItemInfoEntry(final String label, final Action action, final SkillInfo info, final int slot) {
        super(label, action);
        this.info = info;
        this.slot = slot;
    }
    
    public final void paint(final Graphics graphics, final int x, final int y) {
        Database.sprites[this.info.spriteIndex].draw(graphics, x + Menu.itemSize / 2, y + Menu.itemSize / 2, 3);
    }
    
    public final void activate() {
        // When another slot is selected, activation changes nothing.
        if (this.slot == Menu.selectedIndex) {
            Menu.clear();
            Menu.addLine(this.info.description);
            Menu.addLine(new StringBuffer(String.valueOf(Strings.spellPrefix)).append(GameController.formatValue(this.info.params[0])).append(Strings.spellSuffix).toString());
            Menu.addLine(new StringBuffer(String.valueOf(Strings.levelPrefix)).append(GameMidlet.hero.level).toString());
        }
    }
}
