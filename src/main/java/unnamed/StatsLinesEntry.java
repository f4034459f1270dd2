/*
 * Menu entry without a label that draws six labelled stat values in a column just right of the
 * menu's centre, with rows spaced evenly over the menu height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatsLinesEntry extends MenuEntry
{
    private final Stats stats;
    
    StatsLinesEntry(final Action action, final Stats stats) {
        super(null, action);
        this.stats = stats;
    }
    
    public final void paint(final Graphics graphics, final int x, final int y) {
        final int labelX = Menu.width / 2 + 7;
        // The height minus one text line and the padding on both sides is split into seven rows;
        // e.g. height 160, lineHeight 20 and padding 5 give (160 - 20 - 10) / 7 = 18.
        final int rowHeight = (Menu.height - BaseScreen.lineHeight - (Units.padding << 1)) / 7;
        // The first row is offset by half the title image height within its row; each later row
        // adds rowHeight.
        final int firstY = rowHeight / 2 - GameScreen.titleImage.getHeight() / 2;
        // The first label carries the flat bonus in its text, while the percent is passed as the
        // drawn value.
        GameScreen.drawText(graphics, new StringBuffer(String.valueOf(Strings.statLabels[0])).append(this.stats.bonus).toString(), labelX, firstY, this.stats.bonusPercent);
        GameScreen.drawText(graphics, Strings.statLabels[1], labelX, firstY + rowHeight, this.stats.strength);
        GameScreen.drawText(graphics, Strings.statLabels[2], labelX, firstY + rowHeight + rowHeight, this.stats.agility);
        GameScreen.drawText(graphics, Strings.statLabels[3], labelX, firstY + rowHeight + rowHeight + rowHeight, this.stats.wisdom);
        GameScreen.drawText(graphics, Strings.statLabels[4], labelX, firstY + rowHeight + rowHeight + rowHeight + rowHeight, this.stats.vitality);
        GameScreen.drawText(graphics, Strings.statLabels[5], labelX, firstY + rowHeight + rowHeight + rowHeight + rowHeight + rowHeight, this.stats.luck);
    }
}
