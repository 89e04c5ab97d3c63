package unnamed;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.base.BaseActivity;

/**
 * Reports that an artist's page was opened, with the campaign that led there when one did.
 */
public final class ArtistVisitLogger {
    private ArtistVisitLogger() {
    }

    public static void logArtistVisit(BaseActivity activity, int artistId, Attribution attribution) {
        String campaign = attribution != null ? attribution.getBitCampaignName() : null;
        activity.getAnalyticsHelper().trackEvent("Artist Visit", String.valueOf(artistId), campaign, null);
    }
}
