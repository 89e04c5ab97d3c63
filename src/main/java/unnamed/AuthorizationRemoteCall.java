package unnamed;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.auth_api.zbad;
import com.google.android.gms.internal.auth_api.zbaz;
import com.google.android.gms.internal.auth_api.zbf;
import com.google.android.gms.internal.auth_api.zbj;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Remote call that sends an authorization request to the identity service.
 */
public final class AuthorizationRemoteCall implements RemoteCall {

    public final zbad client;
    public final AuthorizationRequest request;

    /**
     * client is kept only to be handed to the AuthorizationCallback built in accept.
     */
    public AuthorizationRemoteCall(zbad client, AuthorizationRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Both arguments arrive as Object. If they are not a zbf and a TaskCompletionSource, the casts
     * throw ClassCastException.
     */
    @Override
    public final void accept(Object remoteClient, Object taskCompletionSource) throws RemoteException {

        // Creates the result listener used to communicate back to the client
        BaseGmsClient gmsClient = (zbf) remoteClient;
        AuthorizationCallback resultListener = new AuthorizationCallback(client, (TaskCompletionSource) taskCompletionSource);

        // Gets the service to send the message
        zbj service = (zbj) gmsClient.getService();
        // The task source is passed to the callback and is not completed here.
        service.y1(resultListener, (AuthorizationRequest) Preconditions.m(request),
                zbaz.a(gmsClient.getContext()));
    }
}
