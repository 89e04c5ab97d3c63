/*
 * Polls one string from the service's y0 deque and, when one is present, uses it as the target
 * package of a TRIGGERS_AVAILABLE intent passed to w0 together with the service's d(). A null poll
 * skips the send, and v0 is called on the service on both paths.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.measurement.internal.zzpg;

import java.util.Objects;

public final class TriggerUriTask extends Scheduler {

    public final zzpg service;

    public TriggerUriTask(zzpg service, Scheduler2 scheduler2) {
        super(scheduler2);
        this.service = Objects.requireNonNull(service);
    }

    @Override
    public final void runTask() {
        zzpg service = this.service;
        service.b().h();
        String str = (String) service.y0().pollFirst();
        if (str != null) {
            // The elapsed realtime is passed to z0 before the notification is logged and sent.
            service.z0(service.e().elapsedRealtime());
            service.a().w().b("Sending trigger URI notification to app", str);
            Intent intent = new Intent();
            // setPackage limits delivery of the intent to the polled package.
            intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            intent.setPackage(str);
            zzpg.w0(service.d(), intent);
        }
        service.v0();
    }
}
