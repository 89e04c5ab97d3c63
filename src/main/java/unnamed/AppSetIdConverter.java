/*
 * Singleton that converts an AppSetIdInfo into a zzevy of its id and scope, wrapped by zzhbw.a,
 * where a null input yields zzevy(null, -1) instead of failing.
 */
package unnamed;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.internal.ads.zzevy;
import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

public final class AppSetIdConverter implements zzhbe {

    public static final AppSetIdConverter INSTANCE = new AppSetIdConverter();

    @Override
    public final ListenableResult zza(Object obj) {
        AppSetIdInfo appSetIdInfo = (AppSetIdInfo) obj;
        return appSetIdInfo == null ? zzhbw.a(new zzevy(null, -1)) : zzhbw.a(new zzevy(appSetIdInfo.getId(), appSetIdInfo.getScope()));
    }
}
