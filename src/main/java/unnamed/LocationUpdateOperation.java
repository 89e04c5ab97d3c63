/*
 * Operation that passes its GoogleApiClient to the base class and stores a listener holder and a
 * location request. execute hands a fresh ListenerHolderCallback around the holder, the request
 * and zzbb.a(this) to the client's k method.
 */
package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.internal.location.zzbb;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.location.LocationRequest;

public final class LocationUpdateOperation extends LocationBaseOperation {
    public final ListenerHolder listenerHolder;
    public final LocationRequest locationRequest;

    public LocationUpdateOperation(zzbb locationApi, GoogleApiClient googleApiClient, ListenerHolder listenerHolder, LocationRequest locationRequest) {
        super(googleApiClient);
        this.listenerHolder = listenerHolder;
        this.locationRequest = locationRequest;
    }

    /**
     * anyClient must be a zzdz, or the cast throws ClassCastException.
     */
    @Override
    public final void execute(Api.AnyClient anyClient) throws DeadObjectException {
        ((zzdz) anyClient).k(new ListenerHolderCallback(this.listenerHolder), this.locationRequest, zzbb.a(this));
    }
}
