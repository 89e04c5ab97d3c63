/*
 * Runnable that, when source.n() is non-null, gathers the current time from source.o(), a count, a
 * session id and impression data from source, and passes them to source.n().j.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfub;

import java.util.Objects;

public final class StatsReporter implements Runnable {
    public final zzfub source;

    public StatsReporter(final zzfub source) {
        super();
        // A null source fails here with NullPointerException instead of later in run().
        Objects.requireNonNull(source);
        this.source = source;
    }

    @Override
    public final void run() {
        zzfub source = this.source;
        if (source.n() != null) {
            long currentTimeMillis = source.o().currentTimeMillis();
            int count = source.O();
            String sessionId = source.m();
            ImpressionData impressionData = source.p();
            source.n().j(currentTimeMillis, impressionData, count, sessionId);
        }
    }
}
