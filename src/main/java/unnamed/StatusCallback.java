/*
 * Callback that receives a status and a flag and passes both, together with the task completion
 * source given at construction, to TaskUtil.b.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_blockstore.zzaa;
import com.google.android.gms.internal.auth_blockstore.zzj;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallback extends zzj {

    public final TaskCompletionSource completionSource;

    public StatusCallback(zzaa client, TaskCompletionSource taskCompletionSource) {
        super();

        // This source is the only state kept for later callbacks.
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void a0(Status status, boolean flag) {
        TaskUtil.b(status, flag, this.completionSource);
    }
}
