/*
 * Runnable that, when run, calls l on the web view with windowVisibilityChanged and an isVisible
 * argument holding the boolean captured at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzchb;

import java.util.Objects;

public final class WindowVisibilityNotifier implements Runnable {
    public final boolean visible;
    public final zzchb webView;

    public WindowVisibilityNotifier(zzchb webView, boolean b) {
        this.visible = b;
        Objects.requireNonNull(webView);
        this.webView = webView;
    }

    @Override
    public final void run() {
        boolean visible = this.visible;

        // e.g. true yields the pair isVisible and "true".
        String[] args = {"isVisible", String.valueOf(visible)};

        this.webView.l("windowVisibilityChanged", args);
    }
}
