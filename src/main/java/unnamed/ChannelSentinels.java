/*
 * Holds two shared marker symbols, exposed through accessors, and converts millisecond delays to
 * nanoseconds.
 */
package unnamed;

public abstract class ChannelSentinels {
  public static final LockSymbol removedTask = new LockSymbol("REMOVED_TASK");
  public static final LockSymbol closedEmpty = new LockSymbol("CLOSED_EMPTY");

  public static final long delayToNanos(long millis) {
    long nanos;

    // Non-positive delays become 0; otherwise 5 ms gives 5,000,000 ns, and from 9223372036854 ms
    // upward the result is clamped to Long.MAX_VALUE.
    if (millis <= 0) {
      nanos = 0;
    } else if (millis >= 9223372036854L) {
      // larger delays would overflow when converted to nanoseconds
      nanos = Long.MAX_VALUE;
    } else {
      nanos = millis * 1000000;
    }
    return nanos;
  }

  public final static LockSymbol removedTaskMarker() {
    return removedTask;
  }

  public static final LockSymbol closedEmptyMarker() {
    return closedEmpty;
  }
}
