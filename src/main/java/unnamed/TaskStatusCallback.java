/*
 * Completes a TaskCompletionSource from a string callback. A non-null string goes with Status.f,
 * and null goes with a new Status of code 3006. Both go to TaskUtil.setResultOrApiException, which
 * completes the task from that status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth.zzbd;
import com.google.android.gms.internal.auth.zzbo;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskStatusCallback extends zzbd
{
    public final TaskCompletionSource completionSource;
    
    public TaskStatusCallback(final zzbo client, final TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }
    
    @Override
    public final void zzc(final String s) {
        Status o;
        if (s != null) {
            o = Status.f;
        }
        else {
            o = new Status(3006);
        }
        TaskUtil.setResultOrApiException(o, s, this.completionSource);
    }
}
