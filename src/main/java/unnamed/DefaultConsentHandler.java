/*
 * Stateless zzqp implementation shared through the single INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class DefaultConsentHandler implements zzqp {

    public static final zzqp INSTANCE = new DefaultConsentHandler();

}
