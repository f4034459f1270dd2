package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatsLinesEntry extends MenuEntry
{
    private final Stats stats;
    
    StatsLinesEntry(final Action action, final Stats stats) {
        super(null, action);
        this.stats = stats;
    }
    
    public final void paint(final Graphics graphics, final int n, final int n2) {
        final int n3 = Menu.width / 2 + 7;
        // The usable height, minus one text line and both margins, is split into 7 rows; each
        // label is centred vertically in its row.
        final int n4 = (Menu.height - BaseScreen.lineHeight - (Units.padding << 1)) / 7;
        final int n5 = n4 / 2 - GameScreen.titleImage.getHeight() / 2;
        // The first row combines the bonus in the label and bonusPercent as the value.
        GameScreen.drawText(graphics, new StringBuffer(String.valueOf(Strings.statLabels[0])).append(this.stats.bonus).toString(), n3, n5, this.stats.bonusPercent << 0);
        GameScreen.drawText(graphics, Strings.statLabels[1], n3, n5 + n4, this.stats.strength << 0);
        GameScreen.drawText(graphics, Strings.statLabels[2], n3, n5 + n4 + n4, this.stats.agility << 0);
        GameScreen.drawText(graphics, Strings.statLabels[3], n3, n5 + n4 + n4 + n4, this.stats.wisdom << 0);
        GameScreen.drawText(graphics, Strings.statLabels[4], n3, n5 + n4 + n4 + n4 + n4, this.stats.vitality << 0);
        GameScreen.drawText(graphics, Strings.statLabels[5], n3, n5 + n4 + n4 + n4 + n4 + n4, this.stats.luck << 0);
    }
}
