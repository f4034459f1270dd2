package unnamed;

/**
 * STAND-IN for the product's string decoder: it decodes NOTHING (a rule of the project). It gives
 * a placeholder that says only how many characters the hidden text has.
 */
public final class StringCodec {
    public static String decode(int[] codes) {
        return "(" + codes.length + " ký tự chưa giải mã)";
    }
}
