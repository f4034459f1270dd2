package unnamed;

/**
 * Asks the server what a larger storage costs; its answer offers the ways to pay.
 */
final class StorageUpgradeAction implements Action {
    public final void perform() {
        // Sends the request with both arguments 0; the server's answer drives what follows.
        GameView.getInstance().requestStorageExpansion(0, 0);
    }
}
