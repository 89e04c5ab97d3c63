package unnamed;

import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import javax.inject.Provider;

/**
 * Hands the auth provider the credentials stored at the moment it asks.
 */
public final class CredentialStore implements Provider<Credentials> {
    private final AppPreferences preferences;

    public CredentialStore(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Credentials get() {
        return preferences.getCredentials();
    }
}
