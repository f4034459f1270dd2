package unnamed;

/**
 * A catalog object of the lists screen, with its price.
 */
final class ObjectListEntry extends ListEntry {
    ObjectListEntry(String label, Listener action, FarmObject object, int index) {
        // The name and prices come from the object; index is passed on as it stands.
        super(label, action, index, object.name, object.prices);
    }
}
