/*
 * Looks up an app instance id and publishes it through the shared AtomicReference, doing all work
 * while holding that reference's monitor. The finally block notifies the monitor, so a thread
 * waiting on the same reference wakes after every outcome: a stored id, a null from denied
 * consent, or a logged failure. If analytics storage consent is denied, the reference is set to
 * null. If no zzgb client is available or the remote call throws a RemoteException, the reference
 * keeps its previous value.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceIdFetcher implements Runnable {

    public final AtomicReference idReference;
    public final zzr request;
    public final zznl measurementService;

    public AppInstanceIdFetcher(zznl measurementService, AtomicReference reference, zzr request) {
        this.idReference = reference;
        this.request = request;

        Objects.requireNonNull(measurementService);
        this.measurementService = measurementService;
    }

    @Override
    public final void run() {
        AtomicReference reference = this.idReference;

        // notify() in the finally block may only be called while this monitor is held, and any
        // thread waiting on the reference depends on that call.
        synchronized (reference)
        {
            try {
                zznl service = measurementService;
                zzic measurement = service.a;

                if (!measurement.x().w().o(zzjk.ANALYTICS_STORAGE)) {
                    measurement.a().t().a("Analytics storage consent denied; will not get app instance id");
                    service.a.B().E(null);
                    measurement.x().h.b(null);
                    reference.set(null);
                }
                else {
                    zzgb measurementClient = service.N();
                    // With no client, the only effect is a log line, and the reference is not
                    // overwritten.
                    if (measurementClient == null) {
                        measurement.a().o().a("Failed to get app instance id");
                    }
                    else {
                        zzr request = this.request;
                        Preconditions.m(request);
                        reference.set(measurementClient.X1(request));
                        String id = (String) reference.get();

                        // A null id is left in the reference but is not passed on to the other
                        // stores.
                        if (id != null) {
                            service.a.B().E(id);
                            measurement.x().h.b(id);
                        }

                        service.J();
                    }
                }
            }
            catch (RemoteException e) {
                this.measurementService.a.a().o().b("Failed to get app instance id", e);
            } finally {
                reference.notify();
            }
        }
    }
}
