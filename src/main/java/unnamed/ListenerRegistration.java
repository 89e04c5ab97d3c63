/*
 * Registration that hooks a measurement listener into a zzfb instance. The constructor gives the
 * instance to the base along with true and keeps it together with the listener. register then
 * passes the listener to registerOnMeasurementEventListener on the zzcr obtained from j().
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcr;
import com.google.android.gms.internal.measurement.zzfb;

import java.util.Objects;

public final class ListenerRegistration extends AbstractRegistration {

    public final zzfb appMeasurement;
    public final MeasurementListener listener;

    public ListenerRegistration(zzfb appMeasurement, MeasurementListener listener) {
        super(appMeasurement, true);
        this.listener = listener;
        // This null check runs only after super has already received appMeasurement.
        this.appMeasurement = Objects.requireNonNull(appMeasurement);
    }

    @Override
    public final void register() {
        ((zzcr) Preconditions.m(appMeasurement.j())).registerOnMeasurementEventListener(listener);
    }

}
