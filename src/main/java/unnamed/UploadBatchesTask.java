/*
 * Runnable that invokes zze() on the upload-batches callback. If that call throws RemoteException,
 * the failure is logged through the service's zzic instead of being rethrown.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcx;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzic;

public final class UploadBatchesTask implements Runnable {
    /**
     * Callback notified when run executes.
     */
    public final zzcx callback;
    public final AppMeasurementDynamiteService appMeasurementDynamiteService;

    public UploadBatchesTask(AppMeasurementDynamiteService appMeasurementDynamiteService, zzcx callback) {
        this.appMeasurementDynamiteService = appMeasurementDynamiteService;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Only RemoteException is caught here; any other exception propagates out of run.
            this.callback.zze();
        } catch (RemoteException e) {
            ((zzic) Preconditions.m(this.appMeasurementDynamiteService.a)).a().r().b("Failed to call IDynamiteUploadBatchesCallback", e);
        }
    }
}
