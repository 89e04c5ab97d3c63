/*
 * Measurement task that, when executed, sends one user property to the zzcr returned by the sdk's
 * j(). The property carries the origin, the name, the wrapped value, the flag and the inherited
 * timestamp.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcr;
import com.google.android.gms.internal.measurement.zzfb;

import java.util.Objects;

public final class UserPropertySetter extends MeasurementTask {
    public final String origin;
    public final String name;
    public final Object value;
    public final boolean flag;
    public final zzfb sdk;

    public UserPropertySetter(zzfb sdk, String origin, String name, Object value, boolean flag) {
        super(sdk, true);
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.flag = flag;
        // Rejects a null sdk with NullPointerException, and the field is assigned only after this
        // check.
        Objects.requireNonNull(sdk);
        this.sdk = sdk;
    }

    /**
     * checkNotNull throws NullPointerException if j() returns null, and the value is passed
     * wrapped by ObjectWrapper.
     */
    @Override // unnamed.MeasurementTask
    public final void execute() {
        ((zzcr) Preconditions.checkNotNull(this.sdk.j())).setUserProperty(this.origin, this.name, ObjectWrapper.wrap(this.value), this.flag, this.timestamp);
    }
}
