package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Integer maths of the client: angles in degrees 0 to 359, sine and cosine scaled by 1024.
 */
public final class MathUtil {
    private static Random random = new Random();

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * 0 to n - 1; 0 when n is not positive.
     */
    public static int random(int n) {
        // The remainder's size is below n and abs makes it positive, giving 0 to n - 1. Spread is
        // near-uniform only for small n.
        return n <= 0 ? 0 : abs(random.nextInt() % n);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // The squares are int, so the result holds only while the squared distance fits in an int.
        return (int)Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    public static int normalize(int angle) {
        // Java's % keeps the sign. For example, -30 stays -30 here and becomes 330.
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public static int cos(int angle) {
        // Truncated toward zero: cos(0) is 1024, cos(60) is 512, cos(90) is 0.
        return (int)(Math.cos(Math.toRadians(angle)) * 1024);
    }

    public static int sin(int angle) {
        return (int)(Math.sin(Math.toRadians(angle)) * 1024);
    }

    /**
     * The direction of (dx, dy) with y pointing up: the degree whose unit vector lies closest.
     */
    public static int angle(int dx, int dy) {
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 360; ++a) {
            // Long products avoid overflow for large dx and dy. Ties keep the lowest angle, so (0,
            // 0) gives 0.
            long dot = (long)dx * cos(a) + (long)dy * sin(a);
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    public static Image crop(int x, int y, int width, int height, Image image) {
        // An empty or overflowing rectangle returns a blank image of at least 1x1 instead of
        // throwing.
        if (width <= 0 || height <= 0 || x + width > image.getWidth() || y + height > image.getHeight()) {
            return Image.createImage(width > 0 ? width : 1, height > 0 ? height : 1);
        }
        return Image.createImage(image, x, y, width, height, 0);
    }
}
