/*
 * Contract for configuring, loading and showing placements with an Android Context. Loads report
 * to an AdLoadCallback for one id or a list of ids. Shows report to an AdDisplayCallback.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ContextualRequestHandler {
    void configure(Context context, boolean enabled, AdLoadCallback callback);

    void request(Context context, String placementId, AdPlacementConfig config, AdLoadCallback callback);

    void requestAll(Context context, List placementIds, AdLoadCallback callback);

    void show(Context context, AdPlacementConfig config, AdDisplayOptions options, AdDisplayCallback displayCallback);

    void showWithId(Context context, String placementId, AdPlacementConfig config, AdDisplayOptions options, AdDisplayCallback displayCallback);
}
