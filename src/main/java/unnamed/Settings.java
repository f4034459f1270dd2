package unnamed;

/**
 * Options that the settings panel applies.
 */
public final class Settings {
    /**
     * A single static flag that every reader shares. It starts false.
     */
    public static boolean touchMode = false;
}
