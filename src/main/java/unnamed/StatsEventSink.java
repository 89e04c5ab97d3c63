/*
 * Implements zze with no members; its constructor ignores the StatsEventSource it receives.
 */
package unnamed;

public final class StatsEventSink implements com.google.android.gms.internal.stats.zze {

    public StatsEventSink(StatsEventSource source) {
    }
}
