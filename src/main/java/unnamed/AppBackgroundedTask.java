package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zznl;
import com.google.android.gms.measurement.internal.zzr;

import java.util.Objects;

/**
 * Tells the measurement service that the app went to the background.
 */
public final class AppBackgroundedTask implements Runnable {

    public final zznl service;

    public final zzr request;

    public AppBackgroundedTask(zznl service, zzr request) {
        this.request = request;
        // A null service fails here at construction rather than later on the worker thread. The
        // request is not checked here.
        this.service = Objects.requireNonNull(service);
    }

    @Override
    public final void run() {
        zznl client = service;

        zzgb remoteService = client.N();

        // Without a connected service there is nothing to send to
        if (remoteService == null) {
            client.a.a().r().a("Failed to send app backgrounded");
            return;
        }

        try {
            // Keeps the catch below valid even if the remote call declares no checked exception
            if (false) {
                throw (RemoteException) null;
            }
            Preconditions.m(request);
            remoteService.W6(request);
            // This runs only after the remote call returns without throwing.
            client.J();
        } catch (RemoteException e) {
            // The failure is logged and the task ends without rethrowing.
            client.a.a().o().b("Failed to send app backgrounded to the service", e);
        }
    }
}
