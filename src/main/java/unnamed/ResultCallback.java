package unnamed;

/**
 * Told the outcome of a choice, such as the calendar picker's.
 */
public interface ResultCallback {
    void onResult(Boolean result);
}
