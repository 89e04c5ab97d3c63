/*
 * Defers a call that passes the long fixed at construction to service.s, so the value passed is
 * the one given when the runnable was built, not one taken when it runs.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzoc;

public final class TimedServiceRunnable implements Runnable {

    public final long timeMillis;

    public final zzoc service;

    public TimedServiceRunnable(zzoc service, long timeMillis) {
        this.timeMillis = timeMillis;
        java.util.Objects.requireNonNull(service);
        this.service = service;
    }

    @Override
    public final void run() {
        var service = this.service;
        service.s(timeMillis);
    }
}
