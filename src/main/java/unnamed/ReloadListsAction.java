package unnamed;

import java.util.Vector;

/**
 * Listener that resets the shared menu and shows three tabs: selectable seeds and catalog objects,
 * the farm's stock list, and the farm's item list.
 */
final class ReloadListsAction implements Listener {
    public final void perform() {
        Menu.getInstance().reset();
        Menu menu = Menu.getInstance();
        String[] titles = new String[]{Texts.itemsTitle, Texts.storageTitle, Texts.marketTitle};
        Vector[] lists = new Vector[3];
        Vector items = new Vector();

        // Seeds come first, then catalog objects, all in the first tab; each entry's index is its
        // cell in the tab.
        for(int i = 0; i < Catalog.seeds.length; ++i) {
            items.addElement(new ListEntry(Texts.selectLabel, new SelectSeedAction(i), i));
        }

        for(int i = 0; i < Catalog.objects.size(); ++i) {
            FarmObject object = (FarmObject)Catalog.objects.elementAt(i);
            // An object's index continues after the seeds, so with 3 seeds the first object is at
            // index 3.
            items.addElement(new ObjectListEntry(Texts.selectLabel, new SelectObjectAction(object), object, items.size()));
        }

        lists[0] = items;
        lists[1] = FarmScreen.getInstance().buildStockList();
        lists[2] = FarmScreen.getInstance().buildItemList();
        // Tab titles line up with lists by position.
        menu.showTabs(titles, lists, null);
    }
}
