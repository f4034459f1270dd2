/*
 * An Action that does nothing when performed, for entries with no effect.
 */
package unnamed;

final class NoOpAction implements Action
{
    public final void perform() {
    }
}
