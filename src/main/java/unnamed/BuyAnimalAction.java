package unnamed;

/**
 * Buys one animal of the shop with coins.
 */
public final class BuyAnimalAction implements Action {
    private final Network animal;

    public BuyAnimalAction(Network animal) {
        this.animal = animal;
    }

    public final void perform() {
        // Always buys one animal; no coin check is made here.
        GameView.getInstance().buyAnimal(animal.id, 1);
    }
}
