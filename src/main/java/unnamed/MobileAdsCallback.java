/*
 * Completion callback for an asynchronous Google Mobile Ads SDK task, reporting the outcome
 * through the held zzebw. Under a lock on this, both paths call n(true) and pass m an outcome plus
 * the time elapsed since o(). Failure also hands a new Exception to p().zzd, while success runs
 * AdsResultTask with the String result on q().
 */
package unnamed;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzebw;
import com.google.android.gms.internal.ads.zzhbt;

import java.util.Objects;

// Referenced classes of package unnamed:
//            AdsResultTask

public final class MobileAdsCallback
    implements zzhbt
{

    public final zzebw request;

    public MobileAdsCallback(zzebw ads)
    {
        // Rejects null at construction, so both callbacks can dereference request.
        Objects.requireNonNull(ads);
        request = ads;
    }

    @Override
    public final void zza(Throwable th)
    {
        synchronized (this)
        {
            zzebw ads = request;
            ads.n(true);
            ads.m("com.google.android.gms.ads.MobileAds", false, "Internal Error.", (int)(zzt.zzk().elapsedRealtime() - ads.o()));
            ads.p().zzd(new Exception());
        }
    }

    @Override
    public final void zzb(Object obj)
    {
        String result = (String)obj;
        synchronized (this)
        {
            zzebw ads = request;
            ads.n(true);
            ads.m("com.google.android.gms.ads.MobileAds", true, "", (int)(zzt.zzk().elapsedRealtime() - ads.o()));
            ads.q().execute(new AdsResultTask(this, result));
        }
    }
}
