package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.util.BitBundle;

/**
 * What follows a ticket purchase that the app's API recorded: the purchase is logged with the
 * campaign that brought the user (the attribution that the flow's bundle carries).
 */
public final class PurchaseHelper {
    private static final String TAG = "Purchase";

    private PurchaseHelper() {
    }

    public static void onPurchaseRecorded(Activity activity, Purchase purchase, Bundle extras) {
        Attribution attribution = extras != null ? BitBundle.fromBundle(extras).getAttribution() : Attribution.EMPTY;
        Log.d(TAG, "recorded " + (purchase != null ? purchase.getOrderNumber() : null)
                + " from " + activity.getClass().getSimpleName() + ", campaign " + attribution.getBitCampaignName());
    }
}
