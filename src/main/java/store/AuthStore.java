package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.IBitAuthData;

/**
 * Keeps the signed-in user's tokens in shared preferences, so they outlive the process.
 */
public class AuthStore {
    private static final String PREFERENCES = "auth_store";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String AUTH_TYPE = "auth_type";
    private static final String EXPIRES_AT = "expires_at";

    private final SharedPreferences preferences;

    public AuthStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Null when no token is stored.
     */
    public synchronized BitAuthData getAuthData() {
        return BitAuthData.create(
                preferences.getString(REFRESH_TOKEN, null),
                preferences.getString(ACCESS_TOKEN, null),
                preferences.getString(AUTH_TYPE, null),
                preferences.getLong(EXPIRES_AT, 0L));
    }

    /**
     * A null value clears the store. With keepRefreshToken, data without a refresh token keeps
     * the stored one.
     */
    public synchronized void saveAuthData(IBitAuthData authData, boolean keepRefreshToken) {
        if (authData == null) {
            clear();
            return;
        }
        String refreshToken = authData.getRefreshToken();
        if (refreshToken == null && keepRefreshToken) {
            refreshToken = preferences.getString(REFRESH_TOKEN, null);
        }
        preferences.edit()
                .putString(REFRESH_TOKEN, refreshToken)
                .putString(ACCESS_TOKEN, authData.getAccessToken())
                .putString(AUTH_TYPE, authData.getAuthType())
                .putLong(EXPIRES_AT, authData.getExpiresAtMillis())
                .apply();
    }

    /**
     * Keeps the tokens but makes the access token count as expired.
     */
    public synchronized void expire() {
        preferences.edit().putLong(EXPIRES_AT, 0L).apply();
    }

    public synchronized void clear() {
        preferences.edit().clear().apply();
    }
}
