/*
 * Supplies a freshly constructed ItemsSource map, built with 8, on every call to a.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgya;

import java.util.Map;

public final class CapacityMapSupplier extends zzgya {
    public CapacityMapSupplier(int capacity) {
    }

    @Override
    public final Map a() {
        return new ItemsSource(8);
    }
}
