/*
 * Generates ad query info for a placement. show looks up the ad unit id with getAdUnitId and hands
 * off to showWithId. showWithId builds a request from the factory and wraps the listener and
 * holder in a callback tagged with that id. It then asks the ads SDK to generate query info for
 * the placement's ad format, and the result comes back through that callback, not as a return
 * value.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class AdQueryInfoGenerator extends BaseAdSignals implements ContextualRequestHandler {
    public AdRequestFactory requestFactory;

    public AdQueryInfoGenerator(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void show(Context context, AdPlacementConfig adPlacementConfig, QueryResultListener resultListener, QueryInfoHolder infoHolder) {
        showWithId(context, getAdUnitId(adPlacementConfig), adPlacementConfig, resultListener, infoHolder);
    }

    @Override
    public void showWithId(Context context, String str, AdPlacementConfig adPlacementConfig, QueryResultListener resultListener, QueryInfoHolder infoHolder) {
        // Each call builds a new request from the factory, so no request is shared between
        // generations.
        AdRequest buildRequest = this.requestFactory.buildRequest();
        QueryInfoCallback queryInfoCallback = new QueryInfoCallback(str, new QueryResultHandler(resultListener, infoHolder));
        QueryInfo.generate(context, toAdFormat(adPlacementConfig), buildRequest, queryInfoCallback);
    }

    /**
     * BANNER and REWARDED each map to their own format; every other placement falls back to
     * INTERSTITIAL.
     */
    public AdFormat toAdFormat(AdPlacementConfig adPlacementConfig) {
        switch (adPlacementConfig) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
