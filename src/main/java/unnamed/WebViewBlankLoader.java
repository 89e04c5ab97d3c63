package unnamed;

/**
 * Loads the blank page into the given view; the url passed in is not used.
 */
public final class WebViewBlankLoader implements Runnable {

    public final com.google.android.gms.internal.ads.k webView;
    public final String url;

    public WebViewBlankLoader(com.google.android.gms.internal.ads.k webView, String url) {
        this.webView = webView;
        // Fixed value, so run() always passes "about:blank" to Q0 whatever url the caller gave.
        this.url = "about:blank";
    }

    @Override
    public final void run() {
        webView.Q0(url);
    }
}
