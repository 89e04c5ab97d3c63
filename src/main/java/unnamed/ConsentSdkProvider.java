/*
 * zzqp implementation with no members, exposed as one shared INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class ConsentSdkProvider implements zzqp {
  public static final zzqp INSTANCE = new ConsentSdkProvider();
}
