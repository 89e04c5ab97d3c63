/*
 * Shared singleton implementation of zzqp that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class EmptyConsentSdk implements zzqp {
    public static final zzqp INSTANCE = new EmptyConsentSdk();
}
