/*
 * Runnable that, when run, hands its stored payload to the service it was built with and then
 * calls `A0` on that service. The constructor rejects a null service.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzpg;
import com.google.android.gms.measurement.internal.zzph;

import java.util.Objects;

public final class PostMeasurementRunnable implements Runnable {
    public final zzph payload;
    public final zzpg owner;

    public PostMeasurementRunnable(zzpg service, zzph data) {
        this.payload = data;
        Objects.requireNonNull(service);
        this.owner = service;
    }

    @Override
    public final void run() {
        zzpg service = this.owner;
        service.u0(this.payload);
        service.A0();
    }
}
