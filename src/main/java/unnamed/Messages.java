package unnamed;

/**
 * Messages of the background tasks.
 */
public final class Messages {
    /**
     * Callers pick these by index, so keep the order of the entries.
     */
    public static String[] threadMessages = {"Bắt đầu đi theo", "Đã dừng đi theo"};
}
