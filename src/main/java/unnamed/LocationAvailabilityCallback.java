/*
 * Keeps one TaskCompletionSource from construction; on each o4 call it passes the received Status
 * and LocationAvailability, together with that same source, to TaskUtil.b.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzw;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationAvailabilityCallback extends zzw {
    /**
     * Fixed at construction and shared by every o4 call on this instance.
     */
    public final TaskCompletionSource taskSource;

    public LocationAvailabilityCallback(TaskCompletionSource taskCompletionSource) {
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void o4(Status status, LocationAvailability locationAvailability) {
        TaskUtil.b(status, locationAvailability, this.taskSource);
    }
}
