/*
 * Implements zzdef so that zzg passes four values to the zzax utility returned by zzt.zzo(): the
 * stored Context, the AFMA version string from the VersionInfoParcel, the adConfig JSON field C as
 * text, and field g of the ad request. The utility is looked up again on each call rather than
 * kept in a field.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.zzax;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzdef;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzfky;

import org.json.JSONObject;

public final class AdsInfoUpdater implements zzdef {
    public final Context context;
    public final VersionInfoParcel versionInfo;
    public final zzfkf adConfig;
    public final zzfky adRequest;

    public AdsInfoUpdater(Context context, VersionInfoParcel versionInfoParcel, zzfkf adConfig, zzfky adRequest) {
        this.context = context;
        this.versionInfo = versionInfoParcel;
        this.adConfig = adConfig;
        this.adRequest = adRequest;
    }

    @Override
    public final void zzg() {
        zzfky request = this.adRequest;
        JSONObject config = this.adConfig.C;
        zzax utility = zzt.zzo();
        String afmaVersion = this.versionInfo.afmaVersion;
        // JSONObject.toString gives compact JSON text, or null if some value cannot be encoded.
        String string = config.toString();
        utility.zzg(this.context, afmaVersion, string, request.g);
    }
}
