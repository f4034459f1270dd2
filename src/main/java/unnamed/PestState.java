package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The farm's pest house (decoration 849, whose place Stable.offer keeps in x and y): level 0 is
 * not built yet; count pests wait to be collected, drawn over the house at the offsets.
 */
public final class PestState {
    public int level, count;
    public int x, y;
    public int[] offsetsX, offsetsY;
    /**
     * Every pest is drawn with the same icon.
     */
    public Image icon = IconCache.get(850).image;

    /**
     * The level and count the server sends with the farm, into FarmScreen.pestState.
     */
    public static void read(DataInputStream in) throws IOException {
        // Reuses the existing state, so its x and y stay across a reload; only the offsets are
        // drawn anew.
        PestState state = FarmScreen.pestState != null ? FarmScreen.pestState : new PestState();
        state.level = in.readByte();
        state.setCount(in.readShort());
        FarmScreen.pestState = state;
    }

    public final void setCount(int count) {
        this.count = count;
        // At most 5 pests are drawn whatever the count is: a count of 8 gives 5 offsets.
        int shown = count < 5 ? count : 5;
        offsetsX = new int[shown];
        offsetsY = new int[shown];
        for (int i = 0; i < shown; i++) {
            offsetsX[i] = MathUtil.random(30) - 15;
            offsetsY[i] = MathUtil.random(20);
        }
    }

    public final void paint(Graphics g) {
        if (count == 0) {
            return;
        }
        for (int i = 0; i < offsetsX.length; i++) {
            // The offsets and the house's place are in map units and are scaled together by
            // Units.scale.
            g.drawImage(icon, (x + offsetsX[i]) * Units.scale, (y - 45 + offsetsY[i]) * Units.scale, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
