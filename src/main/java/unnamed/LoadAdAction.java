/*
 * Action that, when invoked, takes the ad object held by the loader and passes it the boolean and
 * the context. A zzflf failure is converted into the checked zzdnn that its interface declares.
 * zzb returns the request info given at construction.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzdde;
import com.google.android.gms.internal.ads.zzdnn;
import com.google.android.gms.internal.ads.zzdno;
import com.google.android.gms.internal.ads.zzelv;
import com.google.android.gms.internal.ads.zzepq;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzflf;
import com.google.android.gms.internal.ads.zzflw;

import java.util.Objects;

public final class LoadAdAction implements zzdno {
    public final zzelv loader;
    public final zzfkf requestInfo;

    public LoadAdAction(zzepq internalSignalProcessing, zzelv adLoader, zzfkf requestInfo) {
        this.loader = adLoader;
        this.requestInfo = requestInfo;


        // The signal-processing argument is only checked for null and is not stored.
        Objects.requireNonNull(internalSignalProcessing);
    }

    @Override
    public final void a(boolean b, Context context, zzdde listener) throws zzdnn {
        try {
            zzelv loader = this.loader;
            // The loader's b field must be a zzflw; any other runtime type fails with
            // ClassCastException rather than zzdnn.
            zzflw ad = (zzflw) loader.b;
            ad.x(b);
            ad.B(context);
        } catch (zzflf e) {
            // Only the cause is kept; the zzflf wrapper itself is dropped.
            throw new zzdnn(e.getCause());
        }
    }

    @Override
    public final zzfkf zzb() {
        return requestInfo;
    }
}
