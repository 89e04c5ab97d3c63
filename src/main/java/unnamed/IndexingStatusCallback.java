/*
 * Binder status callback that settles two tasks. Its own source always completes with null, while
 * the pending task stored under the client's key gets the actual outcome.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class IndexingStatusCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource taskSource;
    public final IndexingClient client;

    public IndexingStatusCallback(IndexingClient client, TaskCompletionSource taskSource) {
        this.client = client;
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status) {
        // trySetResult succeeds only once, so any later result is ignored entirely, including its
        // status.
        if (this.taskSource.trySetResult(null)) {
            if (status.d0()) {
                PendingTask.sourceFor(this.client.taskKey).setResult(null);
            } else {
                PendingTask.sourceFor(this.client.taskKey).setException(StatusExceptions.fromStatus(status, "Indexing error, please try again."));
            }
        }
    }
}
