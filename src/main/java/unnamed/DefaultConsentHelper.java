/*
 * Shared singleton instance of zzqp; the class defines no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class DefaultConsentHelper implements zzqp {
    public static final zzqp INSTANCE = new DefaultConsentHelper();
}
