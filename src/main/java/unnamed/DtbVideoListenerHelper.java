/*
 * Static hook taking a DTBAdVideoListener and a View; its body performs no action.
 */
package unnamed;

import android.view.View;

import com.amazon.device.ads.DTBAdVideoListener;

public abstract class DtbVideoListenerHelper {
    public static void onVideoEvent(DTBAdVideoListener dTBAdVideoListener, View view) {
    }
}
