package unnamed;

/**
 * The focus grid of grid screens (AvatarChoiceScreen).
 */
public final class GridView {
    public boolean enabled;

    public final void update(BaseScreen screen) {
    }
}
