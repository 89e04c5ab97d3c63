/*
 * Captures two zzlu values, a timestamp and a flag. On run, it passes them unchanged to service.B
 * with a trailing null. The service is checked for null in the constructor, so a missing one fails
 * at construction rather than when the task runs.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlu;
import com.google.android.gms.measurement.internal.zzmb;

import java.util.Objects;

public final class MeasurementRunnable implements Runnable {
    public final zzlu first;
    public final zzlu second;
    public final long timestamp;
    public final boolean flag;
    public final zzmb service;

    public MeasurementRunnable(zzmb service, zzlu first, zzlu second, long timestamp, boolean flag) {
        this.first = first;
        this.second = second;
        this.timestamp = timestamp;
        this.flag = flag;
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.service.B(this.first, this.second, this.timestamp, this.flag, null);
    }
}
