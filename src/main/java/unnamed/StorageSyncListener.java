/*
 * Reports an Amazon authorization outcome to the connect Function2. Success passes true with the
 * Amazon account stored in AppPreferences; an error passes false and null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import com.elvavik.library.core.preference.AppPreferences;

public final class StorageSyncListener implements BaseAmazonAuthorizer.AuthListener {
    public final Function2 callback;

    public StorageSyncListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getAmazonAccount());
    }

    @Override
    public void onError() {
        this.callback.invoke(false, null);
    }
}
