/*
 * Provides a single shared instance of this member-less zzqp implementation.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class DefaultConsentRegistry implements zzqp {
    public static final zzqp INSTANCE = new DefaultConsentRegistry();
}
