/*
 * Menu entry that shows a monster's info panel: the monster and an optional icon near the top
 * centre, then a left-aligned text column. The column holds the name, attack, defense, the
 * progress bar's text and an optional extra label. Attack comes from the hero's global stats when
 * the monster belongs to the hero, and from the monster otherwise. Attack or defense lines whose
 * values are both zero are left out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameController;
import main.GameMidlet;

final class StatsPanelEntry extends MenuEntry
{
    private final Monster monster;
    private final Icon icon;
    private final ProgressBar bar;
    
    StatsPanelEntry(final Action action, final Monster monster, final Icon icon, final ProgressBar bar) {
        super(null, action);
        this.monster = monster;
        this.icon = icon;
        this.bar = bar;
    }
    
    public final void paint(final Graphics graphics, final int x, final int y) {
        this.monster.draw(graphics, Menu.width / 2, 37 * Units.scale);
        if (this.icon != null) {
            // The icon sits 15 scaled pixels to the right of the monster and shows the monster's
            // current icon frame.
            this.icon.draw(graphics, Menu.width / 2 + 15 * Units.scale, 37 * Units.scale, this.monster.iconFrame);
        }
        int textY = 40 * Units.scale;
        final int lineStep = 15 * Units.scale;
        // textY is the text cursor; each optional line advances it by lineStep first, so skipped stats
        // leave no gaps.
        GameController.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.namePrefix)).append(this.monster.name).toString(), 0, textY, 0);
        // each drawn stat line moves the cursor down
        if (this.monster.ownerId == GameMidlet.hero.ownerId) {
            if (GameMidlet.heroStats.bonus > 0 || GameMidlet.heroStats.bonusPercent > 0) {
                // For the hero the percent is always printed, even as 0%; for other monsters it is
                // dropped when zero, but the " + " stays.
                GameController.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.effectLabels[0])).append(GameMidlet.heroStats.bonus).append(" + ").append(GameMidlet.heroStats.bonusPercent).append("%").toString(), 0, textY += lineStep, 0);
            }
        }
        else if (this.monster.attack > 0 || this.monster.attackPercent > 0) {
            GameController.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.effectLabels[0])).append(this.monster.attack).append(" + ").append((this.monster.attackPercent > 0) ? new StringBuffer(String.valueOf(this.monster.attackPercent)).append("%").toString() : "").toString(), 0, textY += lineStep, 0);
        }
        if (this.monster.defense > 0 || this.monster.defensePercent > 0) {
            GameController.font.drawString(graphics, new StringBuffer(String.valueOf(Strings.effectLabels[1])).append(this.monster.defense).append(" + ").append((this.monster.defensePercent > 0) ? new StringBuffer(String.valueOf(this.monster.defensePercent)).append("%").toString() : "").toString(), 0, textY += lineStep, 0);
        }
        int offset = 0;
        // A bar wider than 125 scaled pixels is shrunk to 100, and its non-negative offset then
        // shifts the text left; narrower bars and negative offsets draw the text at x 0.
        if (this.bar.width > 125 * Units.scale) {
            this.bar.setWidth(100 * Units.scale);
            if (this.bar.offset >= 0) {
                offset = this.bar.offset;
            }
        }
        // The bar text goes one step below the last line actually drawn.
        final int barY = textY + lineStep;
        GameController.font.drawString(graphics, this.bar.text, -offset, barY, 0);
        // The extra label appears only when the monster's slot 1 is not -1.
        if (this.monster.slots[1] != -1) {
            GameController.font.drawString(graphics, GameScreen.label(), 0, barY + lineStep, 0);
        }
    }
}
