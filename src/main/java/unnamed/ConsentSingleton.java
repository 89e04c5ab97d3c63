/*
 * Holds one shared instance, in INSTANCE, of a zzqp implementation declaring no members.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class ConsentSingleton implements zzqp {
    public static final zzqp INSTANCE = new ConsentSingleton();
}
