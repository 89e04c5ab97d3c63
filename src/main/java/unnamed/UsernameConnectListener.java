package unnamed;

import androidx.annotation.NonNull;

import com.elvavik.library.core.preference.AppPreferences;

public final class UsernameConnectListener implements YoutubeHelper.YoutubeLinkListener {
    public final BinaryInvoker callback;

    public UsernameConnectListener(BinaryInvoker callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(@NonNull String email) {
        this.callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getYoutubeAccount());
    }

    @Override
    public void onFailure() {
        this.callback.invoke(false, null);
    }
}
