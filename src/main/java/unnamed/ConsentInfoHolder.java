/*
 * Exposes one shared instance through the zzqp interface.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class ConsentInfoHolder implements zzqp {
    public static final zzqp INSTANCE = new ConsentInfoHolder();
}
