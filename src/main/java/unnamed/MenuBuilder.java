/*
 * Builds a three-entry menu from labelText entries 2, 1 and 0, with action ids -1, 54 and 50, and
 * shows it through MenuFactory.showMenu.
 */
package unnamed;

import java.util.Vector;

final class MenuBuilder implements Listener {

	public final void perform() {
		Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem(
				Labels.labelText[2], new ActionId(-1)));
		menuItems.addElement(new MenuItem(Labels.labelText[1],
				new ActionId(54)));
		menuItems.addElement(new MenuItem(Labels.labelText[0],
				new ActionId(50)));
		MenuFactory.showMenu(menuItems);
	}
}
