/*
 * Connects a callback to a Task. A boolean result completes the TaskCompletionSource with that
 * value. A Status completes it with an ApiException that wraps the status.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.internal.fido.zzd;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FidoCompletionCallback extends zzd {
    public final TaskCompletionSource<Boolean> completionSource;

    /**
     * The client argument is not stored; only the completion source is kept.
     */
    public FidoCompletionCallback(Fido2ApiClient client, TaskCompletionSource<Boolean> completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void p(Status status) {
        ApiException exception = new ApiException(status);
        // trySetException does not throw if the task is already complete, while setResult below
        // does.
        completionSource.trySetException(exception);
    }

    @Override
    public final void zzb(boolean value) {
        completionSource.setResult(value);
    }
}
