/*
 * Requests ad query signals for a placement. show resolves the placement's id and delegates to
 * showWithId. showWithId builds a fresh AdRequest, maps the placement to an AdFormat, and calls
 * QueryInfo.generate with a callback. That callback pairs the placement id with both caller
 * callbacks.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

public class QueryInfoSignals extends BaseAdSignals implements ContextualRequestHandler {
    public AdRequestFactory adRequestFactory;

    public QueryInfoSignals(AdRequestFactory adRequestFactory) {
        this.adRequestFactory = adRequestFactory;
    }

    @Override
    public void show(Context context, AdPlacement adPlacement, final AdStateListener adStateCallback, final SignalsWaitCallback waitCallback) {
        final String placementId = getPlacementId(adPlacement);
        showWithId(context, placementId, adPlacement, adStateCallback, waitCallback);
    }

    @Override
    public void showWithId(Context context, String placementId, AdPlacement adPlacement, final AdStateListener adStateCallback, final SignalsWaitCallback waitCallback) {
        // A new request is built for every call, through the injected factory.
        AdRequest request = adRequestFactory.create();

        // The state callback and the wait callback are combined into one SignalsCallbackBridge,
        // and QueryInfoCallback carries the placement id alongside it.
        QueryInfoCallback wrappedCallback = new QueryInfoCallback(placementId, new SignalsCallbackBridge(adStateCallback, waitCallback));
        QueryInfo.generate(context, toAdFormat(adPlacement), request, wrappedCallback);
    }

    public AdFormat toAdFormat(AdPlacement adPlacement) {
        final AdFormat admobAdFormat;
        // Any placement other than BANNER, REWARDED or INTERSTITIAL maps to AdFormat.UNKNOWN; a
        // null placement makes the switch throw NullPointerException.
        switch (adPlacement) {
            case BANNER: {
                admobAdFormat = AdFormat.BANNER;
                break;
            }
            case REWARDED: {
                admobAdFormat = AdFormat.REWARDED;
                break;
            }
            case INTERSTITIAL: {
                admobAdFormat = AdFormat.INTERSTITIAL;
                break;
            }
            default: {
                admobAdFormat = AdFormat.UNKNOWN;
            }
        }

        return admobAdFormat;
    }

}
