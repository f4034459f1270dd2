/*
 * Harvests every plot in stage 5 on a background thread, then reports whether any were found. When
 * some were, it offers a refresh.
 */
package unnamed;

import java.util.Vector;

import main.GameController;

final class SyncAction implements Listener, Runnable {
    public final void perform() {
        (new Thread(this)).start();
    }

    public final void run() {
        GameController.showMessage(Labels.syncMessages[0]);
        int shopId = FarmScreen.shopId;
        Vector plots = FarmScreen.plots;
        boolean found = false;

        Plot plot;
        for(int i = 0; i < plots.size(); ++i) {
            // Plots in stage 5 are harvested by their list index.
            if((plot = (Plot)plots.elementAt(i)).stage == 5) {
                // Each ready plot is sent as its own request, identified by the shop id and the
                // plot's position in FarmScreen.plots.
                GameClient.getInstance().harvestPlot(shopId, i);
                found = true;
            }
        }

        if(found) {
            // The message with a refresh follow-up and the OK or cancel choice are both shown for
            // the same text.
            GameController.showMessageThen(Labels.syncMessages[1], new RefreshAction());
            Vector items;
            (items = new Vector()).addElement(new MenuItem(Labels.okLabel, new RefreshAction()));
            items.addElement(GameController.cancelEntry);
            GameController.showChoice(Labels.syncMessages[1], items);
        } else {
            GameController.showMessage(Labels.syncMessages[2]);
        }

    }
}
