/*
 * A callback whose Z hands each received Status and Bundle to AuthTaskClient.completeTask,
 * together with the TaskCompletionSource given at construction, so that method decides how the
 * source completes.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth.zzn;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback2 extends zzn {
    public final TaskCompletionSource completionSource;

    public StatusTaskCallback2(AuthTaskClient helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void Z(Status status, Bundle bundle) {
        AuthTaskClient.completeTask(status, bundle, this.completionSource);
    }
}
