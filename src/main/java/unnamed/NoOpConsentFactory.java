/*
 * Stateless zzqp implementation shared through the single INSTANCE field.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqp;

public final class NoOpConsentFactory implements zzqp {
  public static final zzqp INSTANCE = new NoOpConsentFactory();
}
