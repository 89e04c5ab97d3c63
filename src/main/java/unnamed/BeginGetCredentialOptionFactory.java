package unnamed;

import android.os.Bundle;
import android.service.credentials.BeginGetCredentialOption;

public abstract class BeginGetCredentialOptionFactory {
    /**
     * Arguments are passed unchanged, in the same order, to the platform constructor.
     */
    public static BeginGetCredentialOption createBeginGetCredentialOption(String str, String str2, Bundle bundle) {
        return new BeginGetCredentialOption(str, str2, bundle);
    }
}
