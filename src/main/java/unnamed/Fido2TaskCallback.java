/*
 * Adapts zzf callbacks to a Tasks completion source. A failure Status completes the task with an
 * ApiException, and a result list completes it with that list. The client passed to the
 * constructor is not stored.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.fido2.Fido2PrivilegedApiClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;

public final class Fido2TaskCallback extends com.google.android.gms.internal.fido.zzf {
    public final TaskCompletionSource taskSource;

    public Fido2TaskCallback(Fido2PrivilegedApiClient client, TaskCompletionSource source) {
        this.taskSource = source;
    }

    @Override
    public final void p(Status status) {
        ApiException exception = new ApiException(status);
        // trySetException does nothing when the task is already complete.
        this.taskSource.trySetException(exception);
    }

    @Override
    public final void zzb(List list) {
        // setResult throws IllegalStateException if the task has already been completed.
        this.taskSource.setResult(list);
    }
}
