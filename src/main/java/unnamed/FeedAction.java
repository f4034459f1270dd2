package unnamed;

/**
 * Uses a stocked item on an animal: the player walks to it with the tool (action 4) and the
 * server is asked to apply the item; its reply brings the animal's new state.
 */
public final class FeedAction implements Action {
    private final FarmScreen screen;
    private final FieldItem fieldItem;
    private final short itemId;
    private final SpriteSheet animal;

    public FeedAction(FarmScreen screen, FieldItem fieldItem, short itemId, SpriteSheet animal) {
        this.screen = screen;
        this.fieldItem = fieldItem;
        this.itemId = itemId;
        this.animal = animal;
    }

    public final void perform() {
        // Selected before the start, so the walk and the tool go to this animal.
        GameMap.selectedObject = animal;
        FarmScreen.accessStartAction(screen, (byte) 4, fieldItem.id);
        // Sent at once, without waiting for the walk to finish.
        GameView.getInstance().useAnimalItem(FarmScreen.shopId, animal.id, itemId);
    }
}
