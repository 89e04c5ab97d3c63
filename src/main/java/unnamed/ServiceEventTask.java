/*
 * Runnable that, when run, calls E() on the result of the service's c5() and then passes the
 * stored event and app id to i() on that result.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzbg;
import com.google.android.gms.measurement.internal.zzjd;

import java.util.Objects;

public final class ServiceEventTask implements Runnable {
    public final String appId;
    public final zzjd service;
    public final zzbg event;

    public ServiceEventTask(zzjd service, zzbg event, String appId) {
        this.event = event;
        this.appId = appId;
        // A null service fails at construction rather than later, when the task runs.
        Objects.requireNonNull(service);
        this.service = service;
    }

    public final void run() {
        zzjd service = this.service;
        service.c5().E();
        service.c5().i(this.event, this.appId);
    }
}
