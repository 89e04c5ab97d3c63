/*
 * Shows an AdMob banner inside a caller-supplied RelativeLayout. The constructor creates the
 * AdView and an AdMobListener bound to this banner. loadAd attaches, sizes, configures and loads
 * that view, and detachAdView takes it out of the container again.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBanner extends BaseAdBanner {

    public RelativeLayout container;

    public AdView adView;

    public int adWidth;

    public int adHeight;

    public AdMobBanner(Context context, RelativeLayout adContainer, AdConfig adConfig, AdItem adItem, int width, int height, ErrorHandler errorHandler, BannerListener bannerListener) {
        super(context, adItem, adConfig, errorHandler);
        container = adContainer;
        adWidth = width;
        adHeight = height;
        adView = new AdView(this.context);
        // loadAd casts this base-class field to AdMobListener, so it must keep that type.
        listener = new AdMobListener(bannerListener, this);
    }

    @Override
    public void loadAd(AdRequest request, AdLoadCallback callback) {
        if (container != null && adView != null) {
            // The view is added on every call, so it must be detached before loading again,
            // because ViewGroup.addView rejects a child that already has a parent.
            container.addView(adView);
            adView.setAdSize(new AdSize(adWidth, adHeight));
            adView.setAdUnitId(adUnitConfig.getAdUnitId());
            adView.setAdListener(((AdMobListener) listener).getAdListener());
            adView.loadAd(request);
        }
    }

    public void detachAdView() {
        if (container != null && adView != null) container.removeView(adView);
    }
}
