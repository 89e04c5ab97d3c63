/*
 * Stores each received string in the wrapped Bundle under adFieldEnifd, replacing any earlier
 * value. A null string is stored as null.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzgsj;

public final class EnifdBundleWriter implements StringCallback {

    public final Bundle bundle;

    public EnifdBundleWriter(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void onStringReceived(String value) {
        zzgsj mapping = AdFieldKeys.fieldMapping;
        bundle.putString("adFieldEnifd", value);
    }
}
