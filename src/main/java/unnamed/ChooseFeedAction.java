package unnamed;

import main.GameController;

/**
 * A feed chosen in FarmScreen.showFeedMenu for animals of kind index: it is used on the selected
 * animal when that is of the kind, else on the first hungry animal of the kind.
 */
public final class ChooseFeedAction implements Action {
    private final byte index;
    private final SkillInfo stockItem;

    public ChooseFeedAction(byte index, SkillInfo stockItem) {
        this.index = index;
        this.stockItem = stockItem;
    }

    public final void perform() {
        GameController.closePopup();
        SpriteSheet animal = (SpriteSheet) GameMap.selectedObject;
        // Runs only while no animal of this kind is chosen. Each step tries the next farm animal
        // and drops it when it is not hungry.
        for (int i = 0; (animal == null || GameData.findAnimal(animal.typeId).kind != index) && i < FarmScreen.farmAnimals.size(); i++) {
            animal = (SpriteSheet) FarmScreen.farmAnimals.elementAt(i);
            if (!animal.hungry) {
                animal = null;
            }
        }
        // The kind is checked again, because the loop may end on an animal of another kind or with
        // none.
        if (animal != null && GameData.findAnimal(animal.typeId).kind == index) {
            FarmScreen.accessQueueUseItem(FarmScreen.getInstance(), FarmScreen.findItemType(stockItem.id), stockItem.id, animal);
        }
    }
}
