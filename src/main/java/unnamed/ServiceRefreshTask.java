/*
 * Runnable that, when run, recomputes the held zzmb's field e by calling its D() and storing the
 * result back; a null service is rejected in the constructor.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzmb;

import java.util.Objects;

public final class ServiceRefreshTask implements Runnable {
    public final zzmb service;

    public ServiceRefreshTask(zzmb measurementService) {
        Objects.requireNonNull(measurementService);
        this.service = measurementService;
    }

    @Override
    public final void run() {
        zzmb service = this.service;
        service.e = service.D();
    }
}
