package unnamed;

import java.util.Vector;

import main.GameController;
import main.GameMidlet;

/**
 * The commands of the hero's item menu: 0 sends the hero's level (ServerRequest), 1 shows the
 * hero's slots in a strip, where choosing a filled slot sends its command and an empty one does
 * nothing.
 */
final class HeroAction implements Action {
    private final int command;

    HeroAction(int command) {
        this.command = command;
    }

    public final void perform() {
        if (this.command == 0) {
            // Returns so that command 0 never opens the slot strip.
            new ServerRequest(GameMidlet.hero.level).send();
            return;
        }
        int[] slots = GameMidlet.hero.slots;
        Vector entries = new Vector();
        for (int i = 0; i < slots.length; ++i) {
            // A slot of -1 is empty. Labels count from 1 while ServerCallAction gets the 0-based
            // index, so slot 0 is labelled slotPrefix + "1".
            entries.addElement(slots[i] != -1 ? new SpriteEntry(Strings.slotPrefix + (i + 1), new ServerCallAction(i), slots[i]) : new MenuEntry(Strings.emptySlot, new EmptyAction()));
        }
        // The strip is centred on the screen, with 24-pixel dimensions scaled.
        GameController.popupMenu.showPopup(entries, GameController.centerX, 24 * Units.scale, 24 * Units.scale);
    }
}
