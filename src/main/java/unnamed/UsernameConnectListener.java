/*
 * Reports YouTube linking results to the connect Function2. On success the email is ignored and
 * the YouTube account from AppPreferences is passed with true; a link error passes false and null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import androidx.annotation.NonNull;

import com.elvavik.library.core.preference.AppPreferences;

public final class UsernameConnectListener implements YoutubeHelper.YoutubeLinkListener {
    public final Function2 callback;

    public UsernameConnectListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull String email) {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount());
    }

    @Override
    public void onLinkError() {
        this.callback.invoke(false, null);
    }
}
