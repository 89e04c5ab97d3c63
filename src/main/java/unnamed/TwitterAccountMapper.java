/*
 * Rx mapping singleton that ignores the TwitterAccountInfo it receives and returns the Twitter
 * preferences held in AppPreferences. The emitted value therefore reflects whatever is stored at
 * the moment apply runs.
 */
package unnamed;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.functions.Function;

import com.elvavik.library.core.model.v3.accounts.TwitterAccountInfo;
import com.elvavik.library.core.preference.AppPreferences;

public final class TwitterAccountMapper implements Function<TwitterAccountInfo, TwitterPreferences> {
    @NonNull
    @Override
    public TwitterPreferences apply(@NonNull TwitterAccountInfo twitterAccountInfo) {
        return AppPreferences.peekInstance().getNotificationStore().getTwitterAccount();
    }

    public static final TwitterAccountMapper INSTANCE = new TwitterAccountMapper();
}
