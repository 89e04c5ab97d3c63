/*
 * Reports an activity resume to the measurement service that the helper's client returns. On
 * execute it passes the activity, converted by zzdf.x, and the timestamp field inherited from the
 * base task.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzcr;
import com.google.android.gms.internal.measurement.zzdf;

import java.util.Objects;

public final class ActivityResumeTracker extends MeasurementTask {
    public final Activity activity;
    public final MeasurementHelper measurementHelper;

    public ActivityResumeTracker(MeasurementHelper measurementHelper2, Activity activity2){
        super(measurementHelper2.client, true);
        activity = activity2;
        // The helper's client is already read in the super call above, so a null helper fails
        // there before this check runs.
        measurementHelper = (MeasurementHelper) Objects.requireNonNull(measurementHelper2);
    }

    /**
     * Fails through checkNotNull if the client returns no service.
     */
    @Override
    public final void execute() {
        ((zzcr) Preconditions.checkNotNull(measurementHelper.client.getService())).onActivityResumedByScionActivityInfo(zzdf.x(activity), timestamp);
    }
}
