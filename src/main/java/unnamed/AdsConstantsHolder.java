/*
 * Holds one public zzeat instance, created once when this class is initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeat;

public abstract class AdsConstantsHolder {

    public static final zzeat instance = new zzeat();
}
