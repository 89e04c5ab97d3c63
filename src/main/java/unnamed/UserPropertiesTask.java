/*
 * Runnable that captures a service, a result holder, a name and an origin, and on run passes the
 * holder, a null, the name and the origin to a call reached through the service. Only the service
 * is required non-null at construction; the other values are stored as given.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlj;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask implements Runnable {
    public final zzlj service;
    public final AtomicReference resultHolder;
    public final String name;
    public final String origin;

    public UserPropertiesTask(zzlj service, AtomicReference resultHolder, String appId, String name, String origin) {
        this.resultHolder = resultHolder;
        this.name = name;
        this.origin = origin;
        // A null service fails here with NullPointerException, before the field is set.
        Objects.requireNonNull(service);
        this.service = service;
    }

    @Override
    public final void run() {
        String name = this.name;
        String origin = this.origin;
        this.service.a.J().e0(this.resultHolder, null, name, origin);
    }
}
