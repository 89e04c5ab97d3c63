/*
 * Captures a zzmb, a Bundle, two zzlu values and a time at construction and, when run, passes them
 * in that order to the service's A method, so the call can be handed to an executor and made
 * later.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzlu;
import com.google.android.gms.measurement.internal.zzmb;

import java.util.Objects;

public final class EventDispatchTask implements Runnable {

    public final zzlu info;

    public final zzlu otherInfo;

    public final long time;

    public final Bundle bundle;

    public final zzmb service;

    public EventDispatchTask(zzmb service, Bundle bundle, zzlu info, zzlu otherInfo, long time) {
        this.bundle = bundle;
        this.info = info;
        this.otherInfo = otherInfo;
        this.time = time;
        // Only the service is checked, so a null service fails here at construction instead of
        // later inside run.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.service.A(this.bundle, this.info, this.otherInfo, this.time);
    }
}
