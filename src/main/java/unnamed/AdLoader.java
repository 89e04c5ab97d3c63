/*
 * Declares what an ad provider must offer: one-time setup with a kids-app flag, loading a single
 * slot or a batch of requests with results sent to AdLoadCallback, showing banner, interstitial
 * and rewarded ads, and showing an alert dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

public interface AdLoader {

    void initialize(Context context, boolean isKidsApp, AdLoadCallback callback);

    void loadAd(Context context, String adSlotID, AdPlacementConfig adPlacementConfig, AdLoadCallback callback);

    void loadAds(Context context, List<AdLoadRequest> adLoadRequests, AdLoadCallback callback);

    void loadBanner(Context context, RelativeLayout relativeLayout, AdItem adItem, int width, int height, BannerListener bannerListener);

    void showAlert(Activity activity, String title, String message);

    void showInterstitial(Context context, AdItem adItem, FullScreenAdCallback callback);

    void showRewarded(Context context, AdItem adItem, RewardedListener rewardedListener);
}
