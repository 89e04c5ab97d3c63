/*
 * Places MoPub ads into the app's screens. It forwards activity lifecycle events to the MoPub SDK,
 * starts SDK initialization, wraps a RecyclerView adapter with native ad rows, inserts a labelled
 * banner into a LinearLayout, and drives interstitials through InterstitialAd. initSdk's
 * completion callback pushes true into sdkInitSubject, and showInterstitialAd builds its event
 * stream from that subject. That stream loads an interstitial, may show it, and emits its
 * callbacks as InterstitialEvent values. Banners and interstitials tie their cleanup to a
 * lifecycle observer or to cancel(), each calling destroy on the MoPub object it created.
 */
package com.elvavik.util.providers.mopub;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.preference.AppPreferences;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;

import ads.AdConfig;

import logging.Logger;

import pv.n_2;
import pv.o_2;
import pv.q_2;

public class MopubAdInjector {
    private static final String TAG = MopubAdInjector.class.getSimpleName();
    /**
     * Static, so it is shared by every caller; onSdkInitialized feeds true into it, and
     * showInterstitialAd starts its chain from it.
     */
    private static rr.b_2<Boolean> sdkInitSubject = rr.b_2.D0();

    public static void bindToLifecycle(AppCompatActivity activity) {
        // Each callback relays the same event to MoPub, passing the captured activity rather than
        // the owner argument.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                MoPub.onCreate(activity);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                MoPub.onResume(activity);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                MoPub.onStart(activity);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                MoPub.onPause(activity);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                MoPub.onStop(activity);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                MoPub.onDestroy(activity);
                // Unregistering after destroy means this observer, and the activity it captured,
                // get no later events from this lifecycle.
                owner.getLifecycle().removeObserver(this);
            }
        });
    }

    private static RequestParameters buildRequestParameters() {
        // Five assets are requested, and they line up with the title, text, icon, main image and
        // call-to-action views bound in buildViewBinder.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        return new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();
    }

    private static ViewBinder buildViewBinder(AdConfig adConfig) {
        // Maps each native ad part to a view id inside feed_item_ad; the privacy icon is bound
        // here though it is not among the requested assets.
        return new ViewBinder.Builder(R.layout.feed_item_ad)
                .titleId(R.id.ad_title)
                .textId(R.id.ad_description)
                .mainImageId(R.id.ad_big_image)
                .iconImageId(R.id.ad_icon)
                .callToActionId(R.id.ad_call_to_action_button)
                .privacyInformationIconImageId(R.id.ad_sponsored_icon)
                .build();
    }

    public static void initSdk(Activity activity) {
        SdkConfiguration sdkConfiguration;
        // Initialization starts only while MoPub reports it is not yet initialized, and its
        // completion lambda runs onSdkInitialized.
        if (!MoPub.isSdkInitialized()) {
            sdkConfiguration = new SdkConfiguration.Builder("YOUR_NATIVE_AD_UNIT_ID").build();
            MoPub.initializeSdk(activity, sdkConfiguration, () -> onSdkInitialized());
        }
    }

    public static MoPubRecyclerAdapter createAdRecyclerAdapter(AppCompatActivity activity, RecyclerView.Adapter<?> contentAdapter, AdConfig adConfig) {
        // The returned adapter wraps contentAdapter and already has its renderer registered and an
        // ad load started before the caller receives it.
        MoPubRecyclerAdapter adAdapter = new MoPubRecyclerAdapter(activity, contentAdapter);
        ViewBinder viewBinder = buildViewBinder(adConfig);
        adAdapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(viewBinder));
        adAdapter.loadAds("YOUR_NATIVE_AD_UNIT_ID", buildRequestParameters());
        return adAdapter;
    }

    private static void onSdkInitialized() {
        sdkInitSubject.accept(true);
    }

    private static void loadInterstitial(ComponentActivity activity, long timeout, f9.c_2<MoPubInterstitial> safeForte, o_2<InterstitialAd.InterstitialEvent> emitter) throws Exception {
        InterstitialAd.create(activity, emitter, timeout, safeForte);
    }

    private static q_2<InterstitialAd.InterstitialEvent> requestInterstitial(ComponentActivity activity,
                                                                           long timeout,
                                                                           f9.c_2<MoPubInterstitial> safeForte,
                                                                           Boolean initOk) throws Exception {
        // The branch is chosen by MoPub.isSdkInitialized() at call time. When it is true, a new
        // InterstitialAd is created for each emitter; otherwise the result is built from the
        // single INIT_FAILED event.
        if (MoPub.isSdkInitialized()) {
            return n_2.n(emitter -> loadInterstitial(activity, timeout, safeForte, emitter));
        }
        return n_2.Q(InterstitialAd.InterstitialEvent.INIT_FAILED);
    }

    private static void logInterstitialError(Throwable e) throws Exception {
        Logger.e(false, TAG, e);
    }

    private static void logInterstitialEvent(InterstitialAd.InterstitialEvent interstitialEvent) throws Exception {
        Logger.c(TAG, "Interstitial.Event", interstitialEvent.name());
    }

    public static void loadBannerAd(MoPubView adView) {
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.loadAd();
    }

    public static void addBannerAd(Context context, Lifecycle lifecycle, LinearLayout linearLayout, String artistId) {
        // Returns before touching the layout when preferences say ads should not be shown, so
        // nothing is added to linearLayout.
        if(!AppPreferences.getInstance().shouldShowAds()) return;

        final TextView tv;
        // The advertisement label starts GONE and only onBannerLoaded reveals it, so a pending or
        // failed banner leaves no caption on screen.
        tv = new TextView(context);
        tv.setText(R.string.advertisement);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) linearLayout.getContext().getResources().getDimension(R.dimen.ad_text_margin);
        tv.setVisibility(View.GONE);
        tv.setLayoutParams(layoutParams);
        linearLayout.addView(tv);

        // The label is added first and the banner second, so the label sits directly above the
        // banner in the LinearLayout.
        final MoPubView adView = new MoPubView(context);
        LinearLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = (int) linearLayout.getContext().getResources().getDimension(R.dimen.ad_margin_top);
        adView.setLayoutParams(layoutParams1);
        linearLayout.addView(adView);

        adView.setAdUnitId("YOUR_ARTIST_BANNER_AD_UNIT_ID");
        // Keywords are set only when an artist id is given; for artistId "42" the keyword string
        // becomes "artist:42".
        if (artistId != null) {
            adView.setKeywords("artist:" + artistId);
        }

        // Only onDestroy does work: it destroys the banner and unregisters the observer so it is
        // not called again.
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {

            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                adView.destroy();
                owner.getLifecycle().removeObserver(this);
            }

            @Override
            public void onCreate(LifecycleOwner owner) {

            }

            @Override
            public void onResume(LifecycleOwner owner) {

            }

            @Override
            public void onPause(LifecycleOwner owner) {

            }

            @Override
            public void onStop(LifecycleOwner owner) {

            }
        });

        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
            /*
                         * These are the methods used for MoPub banners. All methods are required,
                         * but the ones that are not used in the application are left empty.
                         */

            /**
             * This callback is used when an ad cannot be pulled.
             */
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                    Logger.c(TAG, "Ad banner failed.");
                }
            }

            /**
             * This callback is used when an ad is ready to be shown.
             */
            @Override
            public void onBannerLoaded(MoPubView banner) {
                if (tv != null) {
                    tv.setVisibility(View.VISIBLE);
                    Logger.c(TAG, "Ad banner was loaded.");
                }
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }
        });

        // Loading starts after the listener is attached, so the label's visibility follows the
        // result of this load.
        adView.loadAd();
    }

    public static n_2<InterstitialAd.InterstitialEvent> showInterstitialAd(ComponentActivity activity, long timeout, f9.c_2<MoPubInterstitial> safeForte) {
        Logger.c(TAG, "showInterstitialAd");
        // Each value from sdkInitSubject is passed as sdkInit into requestInterstitial. Through
        // the lambdas in this chain, errors reach logInterstitialError and each event reaches
        // logInterstitialEvent.
        return sdkInitSubject.C().u(sdkInit -> requestInterstitial(activity, timeout, safeForte, sdkInit))
                .t(e -> logInterstitialError(e))
                .v(event -> logInterstitialEvent(event));
    }

    /**
     * Turns one MoPubInterstitial's listener callbacks into emitter events. Construction starts
     * the load, each callback emits an InterstitialEvent, and dismissal or failure completes the
     * stream. cancel() destroys the interstitial.
     */
    public static class InterstitialAd implements MoPubInterstitial.InterstitialAdListener, vv.f_2 {
        private MoPubInterstitial interstitial;
        private o_2<InterstitialEvent> emitter;
        private f9.c_2<MoPubInterstitial> predicate;
        /**
         * Wall-clock time in milliseconds; an ad that finishes loading after this time is not
         * shown.
         */
        private long deadline;

        public enum InterstitialEvent {
            BANNER_LOADED,
            BANNER_FAILED,
            BANNER_SHOWN,
            BANNER_CLICKED,
            BANNER_EXPANDED,
            BANNER_COLLAPSED,
            BANNER_DISMISSED,
            INIT_FAILED
        }

        private InterstitialAd(ComponentActivity activity, o_2<InterstitialEvent> emitter, long timeout, f9.c_2<MoPubInterstitial> safeForte) {
            interstitial = new MoPubInterstitial(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            this.emitter = emitter;
            predicate = safeForte;
            emitter.b(this);
            interstitial.setInterstitialAdListener(this);
            interstitial.load();
            // The deadline is counted from just after load() is called. With timeout 5000 and a
            // start at 1000 ms the deadline is 6000, so a load callback arriving at 6500 ms skips
            // showing.
            deadline = System.currentTimeMillis() + timeout;
        }

        public static InterstitialAd create(ComponentActivity activity, o_2<InterstitialEvent> emitter, long timeout, f9.c_2<MoPubInterstitial> safeForte) {
            return new InterstitialAd(activity, emitter, timeout, safeForte);
        }

        /**
         * Every callback goes through here; the completed flag marks the terminal events,
         * dismissed and failed, and onComplete follows the event for those.
         */
        private void emit(InterstitialEvent event, boolean completed) {
            emitter.onNext(event);
            if (completed) {
                emitter.onComplete();
            }
        }

        @Override
        public void cancel() {
            Logger.c(TAG, "Interstitial canceled or completed");
            if (interstitial != null) {
                interstitial.destroy();
            }
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            emit(InterstitialEvent.BANNER_CLICKED, false);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            emit(InterstitialEvent.BANNER_DISMISSED, true);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // Failure is terminal: the event is emitted and the stream completed before the error
            // code is logged.
            emit(InterstitialEvent.BANNER_FAILED, true);
            Logger.c(TAG, "Interstitial failed to load", errorCode);
        }

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // BANNER_LOADED does not complete the stream. After show() the stream continues to
            // BANNER_SHOWN and BANNER_DISMISSED; otherwise it is completed just below.
            emit(InterstitialEvent.BANNER_LOADED, false);
            try {
                boolean tookTooLongToLoad = System.currentTimeMillis() > deadline;
                // A null predicate counts as passing; otherwise the loaded interstitial must
                // satisfy it before it is shown.
                boolean predicatePassed = predicate == null || predicate.test(interstitial);
                if (tookTooLongToLoad || !predicatePassed) {
                    Logger.c(TAG, "Not showing interstitial", "tookTooLongToLoad:", tookTooLongToLoad, "predicatePassed:", predicatePassed);
                    emitter.onComplete();
                    return;
                }
                this.interstitial.show();
            } catch (Exception e) {
                // Exceptions from the predicate or from show() are passed to the emitter through a
                // rather than thrown out of the callback.
                emitter.a(e);
            }
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            emit(InterstitialEvent.BANNER_SHOWN, false);
        }
    }

    /**
     * Supplies empty bodies for every banner callback, so subclasses override only the ones they
     * need. MopubScalingBanner's listener does this for loaded and failed.
     */
    public static abstract class DefaultBannerListener implements MoPubView.BannerAdListener {
        @Override
        public void onBannerLoaded(MoPubView moPubView) {
        }

        @Override
        public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
        }

        @Override
        public void onBannerClicked(MoPubView moPubView) {
        }

        @Override
        public void onBannerExpanded(MoPubView moPubView) {
        }

        @Override
        public void onBannerCollapsed(MoPubView moPubView) {
        }
    }
}
