package unnamed;

/**
 * Buys one animal of the shop with the premium currency.
 */
public final class PremiumBuyAnimalAction implements Action {
    private final Network animal;

    public PremiumBuyAnimalAction(Network animal) {
        this.animal = animal;
    }

    public final void perform() {
        // The 0 asks for payment in premium currency.
        GameView.getInstance().buyAnimal(animal.id, 0);
    }
}
