package unnamed;

/**
 * The care walk-through's centre command that treats a sick animal (diseases[0]) with the first suitable stocked item of
 * kind 6.
 */
public final class TreatAction implements Action {
    private final FarmScreen screen;
    private final SpriteSheet animal;

    public TreatAction(FarmScreen screen, SpriteSheet animal) {
        this.screen = screen;
        this.animal = animal;
    }

    public final void perform() {
        // Only the kind differs from TonicAction. Kind 6 here, kind 8 there; CareAction.useKind
        // does the rest.
        CareAction.useKind(screen, animal, 6);
    }
}
