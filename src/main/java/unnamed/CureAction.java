package unnamed;

/**
 * The care walk-through's centre command that cures an infected animal (diseases[1]) with the first suitable stocked item of
 * kind 3.
 */
public final class CureAction implements Action {
    private final FarmScreen screen;
    private final SpriteSheet animal;

    public CureAction(FarmScreen screen, SpriteSheet animal) {
        this.screen = screen;
        this.animal = animal;
    }

    public final void perform() {
        // Kind 3 cures infection; a message is shown when no suitable item is stocked.
        CareAction.useKind(screen, animal, 3);
    }
}
