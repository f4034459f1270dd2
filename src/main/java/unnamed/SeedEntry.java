package unnamed;

/**
 * A carried seed of the seed list; choosing it plants it on the selected plot.
 */
final class SeedEntry extends PlantSeedEntry {
    SeedEntry(String label, int index, SkillInfo seed) {
        // Behaves as PlantSeedEntry: choosing it runs FarmScreen.onAction 5 with the index.
        super(label, index, seed);
    }
}
