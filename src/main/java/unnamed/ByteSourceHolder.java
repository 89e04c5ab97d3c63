/*
 * Takes a zzhej source and an int, keeping neither as a field.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhej;

public final class ByteSourceHolder {
    public ByteSourceHolder(zzhej source, int value) {
    }
}
