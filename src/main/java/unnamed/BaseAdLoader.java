/*
 * Base ad loader that passes initialization and ad requests straight to the handler field and
 * shows a stored ad by giving an activity to its ActivityCallback. The constructor sets only the
 * map and the error handler, so handler must be assigned before initialize, loadAd or loadAds run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdLoader implements AdLoader {

    /**
     * Keyed by the string showAlert receives as its third argument. ConcurrentHashMap rejects null
     * keys, so looking up a null key throws NullPointerException.
     */
    public Map<String, ActivityCallback> adsByPlacement;

    public ErrorHandler errorHandler;
    public ContextualRequestHandler handler;
    public ActivityCallback activityCallback;

    public BaseAdLoader(ErrorHandler errorHandler) {
        this.adsByPlacement = new ConcurrentHashMap<>();
        this.errorHandler = errorHandler;
    }

    @Override
    public void initialize(Context context, boolean initializeForTest, AdLoadCallback adLoadCallback) {
        handler.configure(context, initializeForTest, adLoadCallback);
    }

    @Override
    public void loadAd(Context context, String placement, AdPlacementConfig adPlacementConfig, AdLoadCallback callback) {
        handler.request(context, placement, adPlacementConfig, callback);
    }

    @Override
    public void loadAds(Context context, List adPlacementConfigs, AdLoadCallback adLoadCallback) {
        handler.requestAll(context, adPlacementConfigs, adLoadCallback);
    }

    @Override
    public void showAlert(Activity activity, String placementId, String message) {
        ActivityCallback activityCallback = adsByPlacement.get(message);
        if (activityCallback != null) {
            this.activityCallback = activityCallback;
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    BaseAdLoader.this.activityCallback.onActivityReady(activity);
                }
            });
        } else {
            // A missing key is reported through the error handler rather than thrown, and both the
            // key and placementId are passed into the error.
            errorHandler.handleError(GmaAdError.noAdError(message, placementId,
                    "Could not find ad for placement '" + message + "'."));
        }
    }
}
