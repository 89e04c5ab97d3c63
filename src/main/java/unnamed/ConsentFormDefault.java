/*
 * Shared implementation of zzqp, reached through the static INSTANCE field.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class ConsentFormDefault implements zzqp {
    public static final zzqp INSTANCE = new ConsentFormDefault();
}
