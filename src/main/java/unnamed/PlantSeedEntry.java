package unnamed;

/**
 * A carried seed offered on an empty prepared plot: choosing it plants it there.
 */
class PlantSeedEntry extends MenuEntry implements Listener {
    PlantSeedEntry(String label, int index, SkillInfo seed) {
        super(label, null);
        action = this;
        // extra keeps the index that perform hands to FarmScreen.onAction 5.
        extra = index;
    }

    public final void perform() {
        FarmScreen.getInstance().onAction(5, extra);
    }
}
