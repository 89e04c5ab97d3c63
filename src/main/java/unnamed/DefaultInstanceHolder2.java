/*
 * Holds one zzcvb, created when the class is initialized.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcvb;

public abstract class DefaultInstanceHolder2 {
   public static final zzcvb instance = new zzcvb();
}
