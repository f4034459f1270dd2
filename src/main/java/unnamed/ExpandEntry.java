package unnamed;

/**
 * The soil upgrade offered beside the seeds of an empty prepared plot.
 */
final class ExpandEntry extends UpgradeEntry {
    ExpandEntry(String label) {
        super(label);
    }
}
