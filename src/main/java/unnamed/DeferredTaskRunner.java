/*
 * A Runnable that, when run, passes its zzjs to service.p and then passes the task's d field to
 * service.v, in that order.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjs;

import java.util.Objects;

public final class DeferredTaskRunner implements Runnable {
    public final zzjs task;
    public final zzic service;

    public DeferredTaskRunner(zzic service, zzjs task) {
        this.task = task;
        // A null service fails here at construction rather than later in run; task is not checked.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        zzic service = this.service;
        service.p(this.task);
        service.v(this.task.d);
    }
}
