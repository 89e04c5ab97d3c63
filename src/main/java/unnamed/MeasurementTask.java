/*
 * A Runnable that hands its stored zzlu event and timestamp to zzmb.C, passing false as the flag.
 * After C returns, it sets service.e to null and passes null to u on service.a.J().
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlu;
import com.google.android.gms.measurement.internal.zzmb;

import java.util.Objects;

public final class MeasurementTask implements Runnable {
    public final zzlu event;
    public final long timestamp;
    public final zzmb service;

    public MeasurementTask(zzmb service, zzlu event, long timestamp) {
        this.event = event;
        this.timestamp = timestamp;
        this.service = Objects.requireNonNull(service);
    }

    @Override
    public final void run() {
        zzmb service = this.service;
        service.C(this.event, false, this.timestamp);
        service.e = null;
        service.a.J().u(null);
    }
}
