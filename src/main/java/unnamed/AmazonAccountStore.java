/*
 * Reads the Amazon Music account through MusicAccountStore's getters and fixed amazon_music keys;
 * the display name and image come from the base class's account name and avatar URL.
 */
package unnamed;

import android.content.Context;

/**
 * The linked Amazon Music account: its tokens, when the access token runs out, and its profile.
 */
public class AmazonAccountStore extends MusicAccountStore {

    public AmazonAccountStore(Context context) {
        super(context, "amazon_music");
    }

    public String getRefreshToken() {
        return getString("amazon_music_refresh_token");
    }

    public String getTokenExpiry() {
        return getString("amazon_music_token_expiry");
    }

    public String getDisplayName() {
        return getAccountName();
    }

    public String getImageUrl() {
        return getAvatarUrl();
    }

    public String getUserId() {
        return getString("amazon_music_user_id");
    }

    @Override
    public void clearAccount() {
        // The base class is cleared first, then the three Amazon-only keys, so a cleared account
        // keeps none of the values read here.
        super.clearAccount();
        remove("amazon_music_refresh_token");
        remove("amazon_music_token_expiry");
        remove("amazon_music_user_id");
    }
}
