/*
 * Holds no state; its constructor discards the zzed options it receives.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzed;

public final class AuthHolder2 {
    public AuthHolder2(zzed options) {
    }
}
