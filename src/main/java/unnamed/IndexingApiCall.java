/*
 * Adapts a task-based API call to a Status result holder. d stores the task completion source and
 * passes the client's service to the subclass's executeWithService. The Status later given to a or
 * b completes that stored task: a completes it with null when d0 is true and with an indexing
 * error otherwise, and b always completes it with an exception.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.icing.zzaa;
import com.google.android.gms.internal.icing.zzae;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class IndexingApiCall extends TaskApiCall implements BaseImplementation.ResultHolder {
    public TaskCompletionSource result;

    public IndexingApiCall() {
        super(null, false, 9004);
    }

    @Override
    public final void a(Object status) {
        Status status2 = (Status) status;
        if (status2.d0()) {
            this.result.setResult(null);
        } else {
            this.result.setException(StatusExceptions.create(status2, "User Action indexing error, please try again."));
        }
    }

    @Override
    public final void b(Status status) {
        Preconditions.b(true ^ status.d0(), "Failed result must not be success.");
        String message = status.Q();
        // A null Q text becomes an empty string, so StatusExceptions.create always receives a
        // message.
        String str = message == null ? "" : message;
        this.result.setException(StatusExceptions.create(status, str));
    }

    @Override
    public final void d(Api.AnyClient client, TaskCompletionSource taskCompletionSource) {
        try {
            // The source is stored before the service call because a and b complete it later.
            this.result = taskCompletionSource;
            executeWithService((zzaa) ((zzae) client).getService());
        } catch (Throwable thrown) {
            // Any Throwable, including a checked RemoteException, is rethrown unchanged instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public abstract void executeWithService(zzaa zzaa) throws RemoteException;

    // Rethrows checked exceptions from the service call without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
