package unnamed;

/**
 * Raises the selected plot's soil to the next type; the server takes the price.
 */
class UpgradeEntry extends MenuEntry implements Listener {
    UpgradeEntry(String label) {
        super(label, null);
        // The entry is its own action, so choosing it calls perform on the same object.
        action = this;
    }

    public final void perform() {
        GameView.getInstance().upgradeSoil(FarmScreen.shopId, Plot.selected());
    }
}
