package unnamed;

import main.GameController;

/**
 * A care item of the animal menu: the item is used on the selected animal (FarmScreen.onAction 4).
 * useKind is the care walk-through's way to the same: the first stocked item of a kind that
 * suits the animal.
 */
public final class CareAction implements Action {
    private final FarmScreen screen;
    private final FieldItem fieldItem;
    private final SkillInfo stockItem;

    public CareAction(FarmScreen screen, FieldItem fieldItem, SkillInfo stockItem) {
        this.screen = screen;
        this.fieldItem = fieldItem;
        this.stockItem = stockItem;
    }

    public final void perform() {
        GameController.closePopup();
        // The item is passed by its index in the stock list; an item no longer listed gives -1.
        screen.onAction(4, FarmScreen.stockItems.indexOf(stockItem));
    }

    /**
     * Item kinds for animals: 3 cures the infected, 6 the sick, 5 feeds, 8 is a tonic. An item
     * suits an animal of its target kind, every animal (101) or every animal but the fish (100).
     */
    static void useKind(FarmScreen screen, SpriteSheet animal, int kind) {
        int animalKind = GameData.findAnimal(animal.typeId).kind;
        for (int i = 0; i < FarmScreen.stockItems.size(); i++) {
            SkillInfo item = (SkillInfo) FarmScreen.stockItems.elementAt(i);
            FieldItem type = FarmScreen.findItemType(item.id);
            // && binds before ||, so target 100 suits any animal whose kind is not 4. Empty stacks
            // are skipped.
            if (type.kind == kind && item.count > 0 && (type.target == animalKind || type.target == 101 || type.target == 100 && animalKind != 4)) {
                // The first matching stocked item wins, and the animal becomes the selection as
                // its use is queued.
                GameMap.selectedObject = animal;
                FarmScreen.accessQueueUseItem(screen, type, item.id, animal);
                return;
            }
        }
        // No stocked item of this kind suits the animal, or all of them are used up.
        GameController.showMessage("Kho của bạn đã hết thuốc, xin vào cửa hàng để mua.");
    }
}
