/*
 * Builds a one-line status message for the plot at Plot.selected() in FarmScreen.plots: the crop
 * name or NO_CROP, the stage and the fertility, then any of dry, weedy and infested in that order.
 */
package unnamed;

import main.GameController;

/**
 * Tells the selected plot's crop, stage, fertility and troubles.
 */
final class InfoEntry extends MenuEntry implements Listener {
    InfoEntry(String label) {
        // Java does not allow this as an argument to the super constructor, so null goes up and
        // the entry becomes its own action on the next line.
        super(label, null);
        action = this;
    }

    public final void perform() {
        Plot plot = (Plot) FarmScreen.plots.elementAt(Plot.selected());
        CropInfo crop = GameData.findCrop(plot.cropId);
        StringBuffer s = new StringBuffer(crop != null ? crop.name : Strings.NO_CROP);
        s.append(", ").append(Strings.STAGE).append(plot.stage).append(", ").append(Strings.FERTILITY).append(plot.fertility);
        if (plot.dry) {
            s.append(", ").append(Strings.DRY);
        }
        if (plot.weedy) {
            s.append(", ").append(Strings.WEEDY);
        }
        if (plot.infested) {
            s.append(", ").append(Strings.INFESTED);
        }
        GameController.showMessage(s.toString());
    }
}
