/*
 * Runnable that, when run, calls E on the object returned by the service's c5 and then passes the
 * stored request to h0 on it.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzjd;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

public final class MeasurementRunnable2 implements Runnable {
    public final zzjd service;
    public final zzr request;

    public MeasurementRunnable2(zzjd service, zzr request) {
        // Only the service is null-checked; request may be null.
        Objects.requireNonNull(service);
        this.request = request;
        this.service = service;
    }

    @Override
    public final void run() {
        zzjd service = this.service;
        service.c5().E();
        service.c5().h0(this.request);
    }
}
