/*
 * Action that builds an AdOverlayInfoParcel for the held web view and request data and passes it
 * to zzn.zza with the call's context and the close handler. When invoked, it resolves a zzdma from
 * the future and sets a flag on the web view. It reads video settings only when useVideo is set
 * and notifies the listener. It then gathers ids from the request and its response into the
 * parcel. zzb returns the request.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzn;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzl;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbpt;
import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzdde;
import com.google.android.gms.internal.ads.zzdma;
import com.google.android.gms.internal.ads.zzdnd;
import com.google.android.gms.internal.ads.zzdno;
import com.google.android.gms.internal.ads.zzdzl;
import com.google.android.gms.internal.ads.zzekr;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzfkk;
import com.google.android.gms.internal.ads.zzfky;
import com.google.android.gms.internal.ads.zzhbw;

public final class OverlayLaunchAction implements zzdno {
    public final Context context;
    public final zzekr overlayLoader;
    public final ExecutorContext future;
    public final zzdzl closeHandler;
    public final zzfkf adRequest;
    public final zzcku webView;
    public final VersionInfoParcel versionInfo;
    public final zzfky requestParams;
    public final boolean useVideo;
    public final zzbpt videoSettings;

    public OverlayLaunchAction(Context context, VersionInfoParcel versionInfoParcel, ExecutorContext launchActionFuture,
                               zzfkf adRequest, zzcku webView, zzfky requestParams, boolean useVideo, zzbpt videoSettings,
                               zzekr overlayLoader, zzdzl closeHandler) {
        this.context = context;
        this.versionInfo = versionInfoParcel;
        this.future = launchActionFuture;
        this.adRequest = adRequest;
        this.webView = webView;
        this.requestParams = requestParams;
        this.videoSettings = videoSettings;
        this.useVideo = useVideo;
        this.overlayLoader = overlayLoader;
        this.closeHandler = closeHandler;
    }

    @Override
    public final void a(boolean b, Context context, zzdde listener) {
        // The result of zzhbw.t on the future must be a zzdma, or the cast fails.
        zzdma updateController = (zzdma) zzhbw.t(future);
        zzcku webView = this.webView;
        webView.v0(true);
        boolean hasVideoSettings = false;
        // The short-circuit means videoSettings is never touched when useVideo is false.
        boolean isPaused = useVideo && videoSettings.c(false);

        zzt.zzc();
        boolean deviceFlag = zzs.zzL(this.context);
        // Values used when useVideo is false: 0.0 and false.
        float videoValue = 0.0f;
        boolean videoFlag = false;

        if (useVideo) {
            videoFlag = videoSettings.d();
            hasVideoSettings = true;
        }
        // hasVideoSettings is true exactly when useVideo is, so e is read in the same case as d.
        if (hasVideoSettings) {
            videoValue = videoSettings.e();
        }

        zzl settings = new zzl(isPaused, deviceFlag, videoFlag, videoValue, -1, b, this.adRequest.O, false);
        // A null listener is allowed; it is skipped here and passed as null into the parcel.
        if (listener != null) {
            listener.K0();
        }

        zzt.zzb();
        Object creator = AdOverlayInfoParcel.CREATOR;

        // The overlay listener comes from the resolved controller.
        zzdnd overlayListener = updateController.j();
        int i = this.adRequest.Q;
        VersionInfoParcel versionInfoParcel = this.versionInfo;
        String adUnitId = this.adRequest.B;
        zzfkk adResponse = this.adRequest.s;
        String id = adResponse.b;
        String uniqueKey = adResponse.a;
        zzfky requestParams = this.requestParams;
        // The overlay loader is passed only when adRequest.b() is true; otherwise null.
        zzekr loader = adRequest.b() ? overlayLoader : null;

        String scope = requestParams.g;
        String oem = webView.zzn();

        AdOverlayInfoParcel parcel = new AdOverlayInfoParcel(null, overlayListener, null,
                webView, i, versionInfoParcel, adUnitId, settings, id, uniqueKey, scope, listener, loader, oem);
        // Uses the context passed to this call, while deviceFlag above came from the constructor's
        // context.
        zzn.zza(context, parcel, true, closeHandler);
    }

    @Override
    public final zzfkf zzb() {
        return adRequest;
    }
}
