/*
 * Passes each H5 ads event string to the held WebView as JavaScript through evaluateJavascript,
 * with no result callback. The WebView is fixed at construction.
 */
package unnamed;

import android.webkit.WebView;

import com.google.android.gms.ads.h5.OnH5AdsEventListener;
import com.google.android.gms.internal.ads.zzbqz;

public final class JavascriptEventListener implements OnH5AdsEventListener {
    public final WebView webView;

    public JavascriptEventListener(final WebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public final void onH5AdsEvent(final String script) {
        int ignored = zzbqz.d;
        this.webView.evaluateJavascript(script, null);
    }
}
