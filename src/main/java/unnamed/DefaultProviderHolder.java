/*
 * Holds one shared zzdvg instance, created when the class is initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdvg;

public abstract class DefaultProviderHolder {
  public static final zzdvg INSTANCE = new zzdvg();
}
