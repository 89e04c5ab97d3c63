/*
 * Builds a new zzu named "internal.appMetadata" on each call, wrapping an AppMetadataFunction over
 * the stored zzht service and app id.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzu;
import com.google.android.gms.measurement.internal.zzht;

import java.util.concurrent.Callable;

public final class AppMetadataCallable implements Callable<zzu> {
    public final zzht measurementService;
    public final String appId;

    public AppMetadataCallable(zzht service, String appId) {
        this.measurementService = service;
        this.appId = appId;
    }

    @Override
    public final zzu call() {
        return new zzu("internal.appMetadata", new AppMetadataFunction(this.measurementService, this.appId));
    }
}
