/*
 * Exposes one shared zzqp instance, NO_OP_LOGGER, from a class that declares nothing else.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class DefaultLogger implements zzqp {
    public static final zzqp NO_OP_LOGGER = new DefaultLogger();
}
