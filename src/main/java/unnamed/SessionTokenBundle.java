package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzgsj;

/**
 * Callback that stores a received session token in the given bundle.
 */
public final class SessionTokenBundle implements StringCallback {

    public final Bundle bundle;

    /**
     * Public Constructor
     * @param bundle bundle that receives the session token
     */
    public SessionTokenBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Stores the received session token in the bundle.
     * @param sessionToken the session token
     */
    @Override
    public final void onStringReceived(String sessionToken) {

        // Reading the shared value also makes sure AdFieldKeys is initialized
        zzgsj key = AdFieldKeys.KEY;

        // Written under the key "sessionToken", replacing any earlier value. A null token is
        // stored as null.
        bundle.putString("sessionToken", sessionToken);
    }
}
