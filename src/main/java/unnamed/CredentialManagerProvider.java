/*
 * Dagger provision helper that builds a CredentialManager for a given Context through
 * ServiceLocator3.
 */
package unnamed;

import javax.inject.Provider;

import android.content.Context;

import androidx.credentials.CredentialManager;

public abstract class CredentialManagerProvider implements Provider {
    public static CredentialManager getCredentialManager(Context context) {
        // The created object goes through Preconditions4.checkNotNull before it is cast and
        // returned.
        CredentialManager credentialManager = (CredentialManager)Preconditions4.checkNotNull(ServiceLocator3.INSTANCE.create(context));
        return credentialManager;
    }
}
