/*
 * Stateless singleton remote call: accept builds a LastLocationRequest with default builder
 * settings and passes it, together with the caller's TaskCompletionSource, to the zzdz client's i
 * method.
 */
package unnamed;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LastLocationCall implements RemoteCall {
    public LastLocationCall() {
    }

    @Override
    public final void accept(Object client, Object completer) {
        ((zzdz) client).i(new LastLocationRequest.Builder().build(), (TaskCompletionSource) completer);
    }

    public static final LastLocationCall INSTANCE = new LastLocationCall();
}
