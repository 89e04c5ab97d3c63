/*
 * Runnable that passes a task to a zzpg service by calling E, then D with the task, then r, in
 * that order. The zznt argument is only null-checked, not kept.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zznt;
import com.google.android.gms.measurement.internal.zzpg;

import java.util.Objects;

public final class ServiceTask implements Runnable {
    public final Runnable task;
    public final zzpg service;

    public ServiceTask(zznt service, zzpg owner, Runnable runnable) {
        this.task = runnable;
        this.service = owner;
        Objects.requireNonNull(service);
    }

    public final void run() {
        zzpg service = this.service;
        service.E();
        service.D(task);
        service.r();
    }
}
