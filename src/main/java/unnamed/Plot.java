package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One plot of the farm as the server keeps it: the crop (-1 none), its growth in minutes (the
 * stage follows from it), soil type 1 or 2, dry, weedy, infested, fertility and wither. col, row
 * and tile are where and how drawGrid shows it; queued marks it picked in picking mode.
 */
public final class Plot extends MapObject {
    public int cropId = -1, stage, soilType = 1, tile, fertility = 100, wither;
    public int growMinutes, growSeconds, col, row;
    public boolean dry, weedy, infested, queued;

    public Plot() {
        super(-1, 0, 0, GameMap.tileSize);
    }

    /**
     * The index of the plot on FarmScreen.selectedCell, -1 for none.
     */
    static int selected() {
        for (int i = 0; i < FarmScreen.plots.size(); i++) {
            Plot plot = (Plot) FarmScreen.plots.elementAt(i);
            // The first plot whose col and row match the selected cell wins.
            if (plot.col == FarmScreen.selectedCell.x && plot.row == FarmScreen.selectedCell.y) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The crop's icon stands on a planted plot that is not dead.
     */
    public final void paint(Graphics g) {
        CropInfo crop = GameData.findCrop(cropId);
        // Only stages 1 to 5 draw; stage 0, stage 6 and above, an unknown crop or a crop without
        // an icon draw nothing.
        if (crop != null && stage > 0 && stage < 6 && crop.icon != null) {
            // Map coordinates times Units.scale give screen pixels; the icon's bottom centre sits
            // on the plot's point.
            g.drawImage(crop.icon, x * Units.scale, y * Units.scale, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
