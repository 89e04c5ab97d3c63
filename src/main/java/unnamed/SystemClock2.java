package unnamed;

/**
 * Clock backed by {@link System#currentTimeMillis()}.
 */
public class SystemClock2 implements Clock {

    public static SystemClock2 instance;

    // Lazily creates the shared instance.
    public static SystemClock2 getInstance() {
        if (instance == null) { instance = new SystemClock2(); }
        return instance;
    }

    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    @Override public long currentTimeMillis() { return System.currentTimeMillis(); }
}
