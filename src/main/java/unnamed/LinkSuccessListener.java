/*
 * Feeds a permission result into the connect Function2. Granting reports true with the
 * local-storage entry from AppPreferences; denial reports false and null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import com.elvavik.library.core.preference.AppPreferences;

public final class LinkSuccessListener implements TopArtistsLoader.PermissionCallback {
    public final Function2 callback;

    public LinkSuccessListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onDenied() {
        this.callback.invoke(false, null);
    }

    @Override
    public void onSuccess() {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getLocalStorage());
    }

}
