/*
 * Sends a password save request to a remote service. The api object and SavePasswordRequest are
 * fixed at construction. accept, run with a client and a TaskCompletionSource, wraps the api and
 * the completion source in a SavePasswordCallback. It then passes that callback, the request and
 * zbaz.a of the client's Context to the service's y1 method.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.auth_api.zbaj;
import com.google.android.gms.internal.auth_api.zbaz;
import com.google.android.gms.internal.auth_api.zbg;
import com.google.android.gms.internal.auth_api.zbm;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SavePasswordCall implements RemoteCall {

    public final zbaj api;

    public final SavePasswordRequest request;

    public SavePasswordCall(zbaj api, SavePasswordRequest request) {
        this.api = api;
        this.request = request;
    }

    @Override
    public final void accept(Object client, Object resultSource) throws RemoteException {
        zbaj currentApi = this.api;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) resultSource;
        // The completion source goes only into this callback; accept itself returns nothing.
        SavePasswordCallback callback = new SavePasswordCallback(currentApi, taskCompletionSource);
        ((zbm) ((zbg) client).getService()).y1(callback, (SavePasswordRequest) Preconditions.checkNotNull(this.request), zbaz.a(((zbg) client).getContext()));
    }
}
