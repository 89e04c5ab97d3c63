/*
 * Acts as a StringCallback that writes each received string into the wrapped Bundle under the key
 * "appId", replacing any earlier value.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzgsj;

public final class AppIdBundle implements StringCallback {
    public final Bundle bundle;

    public AppIdBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void onStringReceived(String appId) {
        zzgsj appIdKey = AdFieldKeys.APP_ID;
        this.bundle.putString("appId", appId);
    }
}
