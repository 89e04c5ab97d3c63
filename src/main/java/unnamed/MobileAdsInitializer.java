/*
 * Supplier that reports whether zzfui is ready, calling zzfui.a with the stored context only when
 * the first zzfui.b() check is false.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzfui;

public final class MobileAdsInitializer implements ValueSupplier {
    public final Context appContext;

    public MobileAdsInitializer(Context context) {
        this.appContext = context;
    }

    @Override
    public final Object get() {
        if (zzfui.b()) {
            return true;
        }
        zzfui.a(appContext);
        // The result after zzfui.a is returned as is, so it may still be false.
        return zzfui.b();
    }
}
