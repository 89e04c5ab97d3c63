/*
 * Builds Firebase Analytics bundles and logs them. Event views and artist views both go out as
 * view_item, told apart by content_type, with item_id set to the event or artist id.
 * addCampaignName adds campaign_name only when an attribution with a non-null campaign name is
 * given. setAppTypeProperty records whether the app runs as instant or installed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.elvavik.library.core.analytics.Attribution;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseEvents {
    public static void addCampaignName(Bundle bundle, Attribution attribution) {
        if (attribution != null && attribution.getBitCampaignName() != null) {
            bundle.putString("campaign_name", attribution.getBitCampaignName());
        }
    }

    public static void setAppTypeProperty(Context context, boolean isInstant) {
        FirebaseAnalytics.getInstance(context).setUserProperty("app_type", isInstant ? "instant" : "installed");
    }

    public static void logViewEvent(Context context, int eventId, int artistId, Attribution attribution) {
        Bundle b = new Bundle();
        b.putInt("item_id", eventId);
        b.putString("content_type", "event");
        // artist_id is added only for event views.
        b.putInt("artist_id", artistId);
        addCampaignName(b, attribution);
        FirebaseAnalytics.getInstance(context).logEvent("view_item", b);
    }

    public static void logViewArtist(Context context, int artistId, Attribution attribution) {
        Bundle b = new Bundle();
        b.putInt("item_id", artistId);
        b.putString("content_type", "artist");
        addCampaignName(b, attribution);
        FirebaseAnalytics.getInstance(context).logEvent("view_item", b);
    }
}
