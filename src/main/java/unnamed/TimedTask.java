package unnamed;

/**
 * Runnable base that carries a start time and an enabled flag for subclasses.
 */
public abstract class TimedTask implements Runnable {
    public long startTime;
    public boolean enabled;

    public TimedTask(long startTime, boolean enabled) {
        this.startTime = startTime;
        this.enabled = enabled;
    }

    public TimedTask() {
        // Defaults to time 0 and disabled.
        this(0, false);
    }
}
