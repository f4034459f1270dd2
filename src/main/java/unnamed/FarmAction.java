package unnamed;

import java.util.Vector;

import main.GameController;
import main.GameMidlet;

/**
 * The main menu's farm. Off the farm it asks the server for the player's own farm, which the farm
 * screen enters; on the own farm it opens the farm's menu, whose entries are this action with a
 * choice: 0 shop, 1 storage, 2 tend plots, 3 harvest plots, 4 the utilities panel (sync), 5 the
 * animal care walk-through; then the farm's own share entry. On a visit it asks to go home
 * (FarmScreen.backToFarm).
 */
final class FarmAction implements Action {
    private final int choice;

    FarmAction() {
        // -1 matches none of the choices, so perform takes the farm or visit branch.
        this(-1);
    }

    private FarmAction(int choice) {
        this.choice = choice;
    }

    public final void perform() {
        FarmScreen farm = FarmScreen.getInstance();
        // The popup is closed first, so whatever the choice opens replaces it.
        GameController.closePopup();
        if (choice == 0) {
            farm.openShop();
        } else if (choice == 1) {
            farm.openStorage();
        } else if (choice >= 2 && choice <= 3) {
            // Choices 2 and 3 map to farm callbacks 7 and 9, with index 0.
            farm.onAction(choice == 2 ? 7 : 9, 0);
        } else if (choice == 4) {
            MenuFactory.buildUtilitiesMenu();
        } else if (choice >= 5) {
            farm.onAction(10, -1);
        } else if (GameController.currentScreen == farm && !FarmScreen.visiting) {
            // The label order must match the choice numbers 0 to 5, since i becomes the choice.
            String[] labels = {Strings.TAB_SHOP, Strings.STORAGE, Strings.TEND, Labels.iconLabels[2], Labels.iconLabels[8], Strings.ANIMAL_CARE};
            Vector items = new Vector();
            for (int i = 0; i < labels.length; i++) {
                items.addElement(new MenuItem(labels[i], new FarmAction(i)));
            }
            // The farm's second menu entry is reused as is and ends the list.
            items.addElement(farm.menuItems.elementAt(1));
            GameController.popupMenu.showItems(items, 0);
        } else if (FarmScreen.visiting) {
            FarmScreen.backToFarm();
        } else {
            // Off the farm, asks for the player's own farm by the player's id.
            farm.sendCommand(GameMidlet.player.id, true);
        }
    }
}
