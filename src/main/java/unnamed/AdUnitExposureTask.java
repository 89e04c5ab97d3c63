/*
 * A measurement task that ends an ad unit exposure. It keeps the string it was given and the zzfb
 * instance. On execute it reads zzfb.j(), fails if that is null, and passes the string with the
 * timestamp field from MeasurementTask to endAdUnitExposure.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcr;
import com.google.android.gms.internal.measurement.zzfb;

import java.util.Objects;

public final class AdUnitExposureTask extends MeasurementTask {
    public final String beginAdUnitExposure;
    public final zzfb measurementSdk;

    public AdUnitExposureTask(zzfb zzfbVar, String beginAdUnitExposure) {
        super(zzfbVar, true);
        this.beginAdUnitExposure = beginAdUnitExposure;
        // Fails construction on a null zzfb, even though the superclass has already received it.
        Objects.requireNonNull(zzfbVar);
        this.measurementSdk = zzfbVar;
    }

    @Override
    public final void execute() {
        ((zzcr) Preconditions.checkNotNull(this.measurementSdk.j())).endAdUnitExposure(this.beginAdUnitExposure, this.timestamp);
    }
}
