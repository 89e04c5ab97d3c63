/*
 * Adapts FacebookLoginHelper.Listener to the Function2 used by the onboarding connect flow. On
 * success the Profile is ignored and the callback gets true with the Facebook account read from
 * AppPreferences. On error the exception is dropped and the callback gets false and null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import androidx.annotation.NonNull;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.util.FacebookLoginHelper;
import com.facebook.Profile;

public final class FacebookConnectListener implements FacebookLoginHelper.Listener {
    public final Function2 callback;

    public FacebookConnectListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull Profile profile) {
        callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getFacebookAccount());
    }

    @Override
    public void onError(@NonNull Exception e) {
        callback.invoke(false, null);
    }
}
