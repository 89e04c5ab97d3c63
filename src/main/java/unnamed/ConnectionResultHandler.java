/*
 * Reports a connection outcome for the owner's API key to the zabq registered for that key in the
 * owner's GoogleApiManager. When d0() on the result is true, it marks the owner succeeded and then
 * either starts sign-in or fetches the remote service. Otherwise the result goes unchanged to the
 * connection's G.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.zabq;

public final class ConnectionResultHandler implements Runnable {
    public final ClientConnectionCallbacks owner;
    public final ConnectionResult connectionResult;

    public ConnectionResultHandler(ClientConnectionCallbacks owner, ConnectionResult connectionResult) {
        this.owner = owner;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void run() {
        zabq connection = (zabq) GoogleApiManager.y(owner.apiManager).get(ClientConnectionCallbacks.getApiKey(owner));
        // With no connection registered for the key, nothing is reported.
        if (connection == null) {
            return;
        } else if (this.connectionResult.d0()) {
            ClientConnectionCallbacks.setSucceeded(owner, true);
            // Sign-in takes over here, so the remote service is not fetched in this case.
            if (ClientConnectionCallbacks.getClient(owner).requiresSignIn()) {
                ClientConnectionCallbacks.onSignInRequired(owner);
                return;
            }

            try {
                ClientConnectionCallbacks.getClient(owner).getRemoteService(null, ClientConnectionCallbacks.getClient(owner).o());
            } catch (SecurityException securityException) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                ClientConnectionCallbacks.getClient(owner).disconnect("Failed to get service from broker.");
                connection.G(new ConnectionResult(10), null);
            }
        } else {
            connection.G(connectionResult, null);
        }
    }
}
