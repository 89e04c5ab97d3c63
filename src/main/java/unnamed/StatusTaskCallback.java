/*
 * Location callback bound to one payload and one TaskCompletionSource. e1 hands the response's
 * Status, the payload and the task source to TaskUtil.b, and zze does nothing.
 */
package unnamed;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.internal.location.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback extends zzq {
    public final Object payload;
    public final TaskCompletionSource taskSource;

    public StatusTaskCallback(Object payload, TaskCompletionSource taskSource) {
        this.payload = payload;
        this.taskSource = taskSource;
    }

    public final void e1(zzl response) {
        TaskUtil.b(response.getStatus(), this.payload, this.taskSource);
    }

    public final void zze() {
    }
}
