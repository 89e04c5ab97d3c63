/*
 * Wraps the platform BeginGetCredentialOption constructor in a static method that passes id, type
 * and the query bundle through unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public abstract class BeginGetCredentialOptionFactory {
    public static BeginGetCredentialOption createBeginGetCredentialOption(String id, String type, Bundle candidateQueryData) {
        return new BeginGetCredentialOption(id, type, candidateQueryData);
    }
}
