/*
 * Listens for telephony display-info changes and reports a value to listener.e: 10 when the
 * override network type is 3, 4 or 5, and 5 for any other type.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.DisplayInfoListener;
import android.telephony.TelephonyDisplayInfo;

import com.google.android.gms.internal.ads.zzer;

public final class DisplayInfoCallback extends TelephonyCallback implements DisplayInfoListener {

    public final zzer listener;

    public DisplayInfoCallback(zzer listener) {
        this.listener = listener;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        boolean isAdvancedNetwork = true;
        // For example, type 0 clears the flag, so e receives 5; type 4 keeps it set, so e receives
        // 10.
        if (!(overrideNetworkType == 3 || overrideNetworkType == 4 || overrideNetworkType == 5)) {
            isAdvancedNetwork = false;
        }
        this.listener.e(isAdvancedNetwork ? 10 : 5);
    }

}
