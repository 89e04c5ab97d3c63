/*
 * Writes a stored list of ad type strings into a Bundle under the key "ad_types" when handed that
 * Bundle as a plain object.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzfci;

import java.util.ArrayList;

public final class AdTypesBundleWriter implements zzfci {
  public final ArrayList adTypes;
  
  /**
   * The byte array argument is ignored; the list is kept as given.
   */
  public AdTypesBundleWriter(ArrayList types, byte[] unused) {
    this.adTypes = types;
  }
  
  @Override
  public final void zza(Object target) {
    Bundle bundle = (Bundle)target;
    bundle.putStringArrayList("ad_types", adTypes);
  }
}
