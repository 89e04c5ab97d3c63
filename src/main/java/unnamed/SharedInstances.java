/*
 * Creates one zzdhz when the class loads and shares it through a static final field.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdhz;

public abstract class SharedInstances {
    public static final zzdhz instance = new zzdhz();
}
