/*
 * A FrameLayout holding an inflated MoPubView banner; loadAd starts the load and returns a b_2
 * handle whose dispose() destroys the ad view. The shared bannerListener records whether a banner
 * loaded, shows the ad view on load when showWhenLoaded is set, and hides it on failure. The
 * view's width is captured once, after the first layout pass.
 */
package com.elvavik.util.providers.mopub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.elvavik.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import logging.Logger;

import tv.b_2;

public class MopubScalingBanner extends FrameLayout {

    private static final String TAG = MopubScalingBanner.class.getSimpleName();
    private MoPubView adView;
    private int width;
    private boolean showWhenLoaded;
    private b_2 disposable;
    private boolean bannerLoaded;
    private boolean disposed;

    public interface AdViewChangedListener {
    }

    private MopubAdInjector.DefaultBannerListener bannerListener = new MopubAdInjector.DefaultBannerListener() {
        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            super.onBannerFailed(moPubView, moPubErrorCode);
            Logger.c(TAG, "onBannerFailed", moPubErrorCode);
            bannerLoaded = false;
            adView.setVisibility(GONE);
        }

        @Override
        public void onBannerLoaded(MoPubView moPubView) {
            super.onBannerLoaded(moPubView);
            Logger.c(TAG, "onBannerLoaded");
            bannerLoaded = true;
            if (showWhenLoaded) {
                adView.setVisibility(View.VISIBLE);
            }
        }
    };

    public MopubScalingBanner(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mopub_scaling_banner, this);
        adView = findViewById(R.id.vmsb_ad_view);
        getResources().getDisplayMetrics();
        // The listener removes itself after the first layout, so width holds the size from that
        // pass only.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public MoPubView getAd() {
        return adView;
    }

    public void setOnAdViewChangedListener(AdViewChangedListener adViewChangedListener) {

    }

    public b_2 loadAd() {
        showWhenLoaded = true;
        // disposable is cleared before the old handle is disposed. The old handle's dispose() then
        // sees disposable != this and returns without destroying adView, which this load reuses.
        if (disposable != null) {
            b_2 previous = disposable;
            disposable = null;
            previous.dispose();
        }
        // disposed is one field shared by all handles, so it is reset here for the new handle.
        disposed = false;
        MopubAdInjector.loadBannerAd(adView);
        adView.setBannerAdListener(bannerListener);
        disposable = new b_2() {
            @Override
            public void dispose() {
                // Only the current handle may destroy the view; stale handles return without
                // changing anything.
                if (disposable != this) {
                    return;
                }
                disposed = true;
                if (adView != null) {
                    adView.destroy();
                }
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
        return disposable;
    }

    public MopubScalingBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
