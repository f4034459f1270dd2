package unnamed;

/**
 * A listener that a menu entry runs when it is chosen.
 */
public interface Action extends Listener {
}
