package unnamed;

public final class Tutorial {
    public static boolean finished = true;
    public static boolean shown = true;
}
