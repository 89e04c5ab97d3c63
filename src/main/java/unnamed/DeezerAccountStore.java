package unnamed;

import android.content.Context;

/**
 * The linked Deezer account: its token (with the time it runs out), name and picture.
 */
public class DeezerAccountStore extends MusicAccountStore {

    public DeezerAccountStore(Context context) {
        super(context, "deezer");
    }

    public void setAuthToken(String token) {
        setToken(token);
    }

    /** Null when the token's lifetime is unknown. */
    public void setAuthTokenExpiry(Long expiry) {
        if (expiry == null) {
            remove("deezer_expiry");
        } else {
            putLong("deezer_expiry", expiry);
        }
    }

    public String getUsername() {
        return getAccountName();
    }

    @Override
    public void clearAccount() {
        super.clearAccount();
        remove("deezer_expiry");
    }
}
