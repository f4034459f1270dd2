/*
 * Sleeps the calling thread and ignores any interruption.
 */
package unnamed;

public final class Threads {
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
