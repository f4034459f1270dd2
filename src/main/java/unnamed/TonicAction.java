package unnamed;

/**
 * The care walk-through's centre command that gives a weak animal (health below 50) a tonic with the first suitable stocked item of
 * kind 8.
 */
public final class TonicAction implements Action {
    private final FarmScreen screen;
    private final SpriteSheet animal;

    public TonicAction(FarmScreen screen, SpriteSheet animal) {
        this.screen = screen;
        this.animal = animal;
    }

    public final void perform() {
        // Only the kind differs from TreatAction. Kind 8 here, kind 6 there; CareAction.useKind
        // does the rest.
        CareAction.useKind(screen, animal, 8);
    }
}
