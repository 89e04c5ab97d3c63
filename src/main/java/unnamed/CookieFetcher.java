/*
 * A Callable that returns the cookie string the CookieManager holds for a URL taken from the ads
 * flag store, or an empty string when there is no manager.
 */
package unnamed;

import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.internal.ads.zzbih;
import com.google.android.gms.internal.ads.zzbiq;

import java.util.concurrent.Callable;

public final class CookieFetcher implements Callable {
    public final CookieManager cookieManager;

    public CookieFetcher(CookieManager cookieManager) {
        super();
        this.cookieManager = cookieManager;
    }

    @Override
    public final Object call() {
        CookieManager cookieManager = this.cookieManager;
        if(cookieManager == null) {
            return "";
        }

        zzbih option = zzbiq.z1;
        // The URL is looked up on every call rather than once in the constructor.
        // CookieManager.getCookie can give null when no cookie is stored for it.
        String cookieUrl = (String)zzba.zzc().d(option);

        return cookieManager.getCookie(cookieUrl);
    }
}
