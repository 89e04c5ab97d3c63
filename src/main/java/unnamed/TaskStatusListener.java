/*
 * Bridges a location callback to a Tasks API result. e1 hands the received status to
 * TaskUtil.setResultOrApiException, which completes taskCompletionSource with a result on success
 * or with an ApiException on failure. zze delegates to the owner's zzf.
 */
package unnamed;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.location.zzl;
import com.google.android.gms.internal.location.zzq;
import com.google.android.gms.location.zzw;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskStatusListener extends zzq {
    public final TaskCompletionSource taskCompletionSource;
    public final zzw owner;

    public TaskStatusListener(TaskCompletionSource taskCompletionSource, zzw owner) {
        this.taskCompletionSource = taskCompletionSource;
        this.owner = owner;
    }

    @Override
    public final void e1(zzl zzl) {
        TaskUtil.setResultOrApiException(zzl.getStatus(), this.taskCompletionSource);
    }

    @Override
    public final void zze() {
        this.owner.zzf();
    }
}
