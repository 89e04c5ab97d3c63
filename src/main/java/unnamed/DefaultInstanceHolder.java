/*
 * Holds one shared zzdxb instance, created when the class is initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdxb;

public abstract class DefaultInstanceHolder {
   public static final zzdxb INSTANCE = new zzdxb();
}
