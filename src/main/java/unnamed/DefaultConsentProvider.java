package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

/**
 * A zzqp implementation with no members of its own, shared through INSTANCE.
 */
public final class DefaultConsentProvider implements zzqp {

    public static final zzqp INSTANCE = new DefaultConsentProvider();
}
