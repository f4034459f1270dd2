package unnamed;

/**
 * The care walk-through's centre command for a hungry animal: the feeds for its kind are offered
 * (FarmScreen.showFeedMenu).
 */
public final class FeedAnimalAction implements Action {
    private final FarmScreen screen;
    private final SpriteSheet animal;

    public FeedAnimalAction(FarmScreen screen, SpriteSheet animal) {
        this.screen = screen;
        this.animal = animal;
    }

    public final void perform() {
        // The animal's kind, narrowed to a byte, picks the feeds; its animal data must exist.
        screen.showFeedMenu((byte) GameData.findAnimal(animal.typeId).kind);
    }
}
