/*
 * Stateless zqp implementation exposed as one shared INSTANCE with no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class NoOpConsentProvider implements zzqp {
    public static final zzqp INSTANCE = new NoOpConsentProvider();
}
