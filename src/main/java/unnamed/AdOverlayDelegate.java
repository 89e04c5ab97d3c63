/*
 * Opens an ad overlay for a loaded ad. The launch method takes the result of responseFuture and
 * may swap the stored web view for a newly built one. It then gathers overlay settings from the
 * request config, the video overlay controller and the context, and passes them with the web view
 * in an AdOverlayInfoParcel to zzn.zza. All collaborators arrive once through the constructor and
 * are held in final fields. A zzclj thrown while the web view is being prepared is logged and ends
 * the call before anything is launched.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzbpt;
import com.google.android.gms.internal.ads.zzbqj;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzclj;
import com.google.android.gms.internal.ads.zzdde;
import com.google.android.gms.internal.ads.zzdnd;
import com.google.android.gms.internal.ads.zzdno;
import com.google.android.gms.internal.ads.zzdvn;
import com.google.android.gms.internal.ads.zzdwi;
import com.google.android.gms.internal.ads.zzdwm;
import com.google.android.gms.internal.ads.zzdzg;
import com.google.android.gms.internal.ads.zzdzl;
import com.google.android.gms.internal.ads.zzekr;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzfkk;
import com.google.android.gms.internal.ads.zzfky;
import com.google.android.gms.internal.ads.zzhbw;

public final class AdOverlayDelegate implements zzdno {
    public final Context context;
    public final zzdwi webViewFactory;
    public final zzfky requestInfo;
    public final zzfkf adRequestConfig;
    public final ListenableResult responseFuture;
    public final zzcku adWebView;
    public final VersionInfoParcel versionInfo;
    public final zzbpt overlayController;
    /**
     * Gates every use of overlayController, both in the settings and when the controller is handed
     * to a rebuilt web view.
     */
    public final boolean useVideoOverlay;
    public final zzekr overlayListener;
    public final zzdzg adsCoreBridge;
    public final zzdzl loggerHook;

    public AdOverlayDelegate(Context context, zzdwi webViewFactory, zzfky requestInfo, VersionInfoParcel versionInfo, zzfkf adRequestConfig, ListenableResult responseFuture, zzcku adWebView, zzbpt overlayController, boolean useVideoOverlay, zzekr overlayListener, zzdzg adsCoreBridge, zzdzl loggerHook) {
        this.context = context;
        this.webViewFactory = webViewFactory;
        this.requestInfo = requestInfo;
        this.versionInfo = versionInfo;
        this.adRequestConfig = adRequestConfig;
        this.responseFuture = responseFuture;
        this.adWebView = adWebView;
        this.overlayController = overlayController;
        this.useVideoOverlay = useVideoOverlay;
        this.overlayListener = overlayListener;
        this.adsCoreBridge = adsCoreBridge;
        this.loggerHook = loggerHook;
    }

    /**
     * Returns the same config that the launch method reads for orientation, close options and ad
     * ids.
     */
    @Override
    public final zzfkf zzb() {
        return adRequestConfig;
    }

    /**
     * closable goes straight into the overlay settings. callback may be null; when it is present,
     * K0 is called on it before launch and it is also placed in the parcel.
     */
    @Override
    public final void a(boolean closable, Context context, zzdde callback) {
        zzcku webViewToLoad;
        // The response is read once. Its k and l parts are used only when the web view is rebuilt,
        // and its j part goes into the parcel.
        zzdvn responseWrapper = (zzdvn) zzhbw.t(responseFuture);
        try {
            zzfkf adRequestConfig = this.adRequestConfig;
            zzcku adWebView = this.adWebView;
            // The stored web view is replaced only when its Y() check and the zzbiq.y1 flag both
            // hold; otherwise it is used as it is.
            if (adWebView.Y() && ((Boolean) zzba.zzc().d(zzbiq.y1)).booleanValue()) {
                // From here on, the local adWebView refers to the new view built from
                // requestInfo.f, not to the field.
                adWebView = webViewFactory.a(requestInfo.f, null, null);
                zzbqj.b(adWebView, responseWrapper.k());
                zzdwm adOverlayListener = new zzdwm();
                responseWrapper.l().i(adWebView, true, useVideoOverlay ? this.overlayController : null, adsCoreBridge);
                adWebView.zzP().S(new WebViewLoadListener(adOverlayListener, adWebView));
                // A separate final copy is needed because the lambda cannot capture adWebView,
                // which is assigned more than once.
                zzcku createdWebView = adWebView;
                adWebView.zzP().P(() -> createdWebView.e());

                zzfkk adsContext = adRequestConfig.s;
                // The rebuilt view receives the b and a strings of the config's zzfkk, the same
                // pair that is later placed in the parcel.
                adWebView.T(adsContext.b, adsContext.a, null);
            }
            webViewToLoad = adWebView;
        } catch (zzclj e) {
            zzo.zzg("", e);
            return;
        }
        webViewToLoad.v0(true);
        // When useVideoOverlay is false, the controller is never called, and the settings get
        // false, false and a volume of 0.0f.
        boolean videoOverlayAvailable = useVideoOverlay ? overlayController.c(false) : false;
        zzt.zzc();
        boolean contextSupported = zzs.zzL(this.context);
        boolean useCustomVideoContainer = useVideoOverlay && overlayController.d();

        float playerVolume = useVideoOverlay ? overlayController.e() : 0.0f;
        boolean customClosePosition = adRequestConfig.O;
        boolean allowCloseActivity = adRequestConfig.P;
        // The arguments are positional. For example, with video off, closable true and O and P
        // both false, this builds (false, contextSupported, false, 0.0f, -1, true, false, false).
        zzl configParams = new zzl(videoOverlayAvailable, contextSupported, useCustomVideoContainer, playerVolume, -1, closable, customClosePosition, allowCloseActivity);
        if (callback != null) {
            callback.K0();
        }
        zzt.zzb();
        zzdnd adsBinder = responseWrapper.j();
        VersionInfoParcel versionInfo = this.versionInfo;
        String adUnitId = adRequestConfig.B;
        zzfkk adsContext = adRequestConfig.s;
        String uniqueAdId = adsContext.b;
        String creativeAdId = adsContext.a;
        // A fresh local copy of the field; the local declared inside the try block is out of scope
        // here.
        zzfkf adRequestConfig = this.adRequestConfig;
        int requestedOrientation = adRequestConfig.Q;
        zzfky adsMetaInfo = this.requestInfo;
        // The overlay listener is attached only when the config's b() check is true; otherwise the
        // slot is null.
        zzekr overlayListener = adRequestConfig.b() ? this.overlayListener : null;
        String blockList = adsMetaInfo.g;
        String nativeAdUrl = webViewToLoad.zzn();
        // webViewToLoad, not the adWebView field, is passed, so a rebuilt view is the one handed
        // on. The parcel's slot order, including the null slots, is positional.
        zzn.zza(
                context,
                new AdOverlayInfoParcel(
                        null,
                        adsBinder,
                        null,
                        webViewToLoad,
                        requestedOrientation,
                        versionInfo,
                        adUnitId,
                        configParams,
                        uniqueAdId,
                        creativeAdId,
                        blockList,
                        callback,
                        overlayListener,
                        nativeAdUrl
                ), true, loggerHook);
    }
}
