package unnamed;

/**
 * Layout values of the lists and panels, set by GameController.refreshLayout.
 */
public final class Layout {
    public static int rowHeight = 20;
    /**
     * panelHeight minus 8, times the scale, is the side of a blank icon in Images.load.
     */
    public static int panelHeight = 30;
    public static int colorIndex = 0;
}
