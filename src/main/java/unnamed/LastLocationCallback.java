/*
 * Bridges a location callback to a Task: g4 hands the status, the location and the stored
 * TaskCompletionSource to TaskUtil.b.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzy;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LastLocationCallback extends zzy
{
    public final TaskCompletionSource completionSource;

    public LastLocationCallback(TaskCompletionSource source)
    {
        completionSource = source;
    }

    public final void g4(Status status, Location location)
    {
        TaskUtil.b(status, location, completionSource);
    }
}
