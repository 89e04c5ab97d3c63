/*
 * A shared default built from STRING "" and INT64 0L.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzrj;
import com.google.android.gms.internal.consent_sdk.zzsz;

public abstract class MapEntryDefaults {

  public static final zzrj DEFAULT_ENTRY =
      zzrj.d(zzsz.STRING, "", zzsz.INT64, 0L);
}
