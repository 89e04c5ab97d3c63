/*
 * Keeps a window-managed view lined up vertically with an anchor view while the screen scrolls. On
 * each scroll change it reads the anchor's visible rectangle, sets the layout params' y from that
 * rectangle minus offsetY, and pushes the params to the WindowManager for the view returned by
 * popupHolder.zzE().
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.zzcku;

public final class AnchorScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchorView;
    public final WindowManager.LayoutParams layoutParams;
    public final String positionMode;
    public final zzcku popupHolder;
    public final int offsetY;
    public final WindowManager windowManager;

    public AnchorScrollListener(View anchorView, zzcku zzcku, String positionMode, WindowManager.LayoutParams layoutParams, int offsetY, WindowManager windowManager) {
        this.anchorView = anchorView;
        this.popupHolder = zzcku;
        this.positionMode = positionMode;
        this.layoutParams = layoutParams;
        this.offsetY = offsetY;
        this.windowManager = windowManager;
    }

    @Override
    public final void onScrollChanged() {
        Rect rect = new Rect();
        // If no part of the anchor is visible the rectangle carries no position, so the view is
        // left where it is.
        if (!this.anchorView.getGlobalVisibleRect(rect)) {
            return;
        }
        // Skips the update while that view has no window token, that is, while it is not attached
        // to a window.
        if (this.popupHolder.zzE().getWindowToken() != null) {
            int top = this.offsetY;
            // modes "1" and "2" anchor to the bottom edge, others to the top edge
            if ("1".equals(this.positionMode) || "2".equals(this.positionMode)) {
                // Example: rect.bottom 800 and offsetY 40 give y = 760; in any other mode,
                // rect.top 700 gives y = 660.
                this.layoutParams.y = rect.bottom - top;
            } else {
                this.layoutParams.y = rect.top - top;
            }
            this.windowManager.updateViewLayout(this.popupHolder.zzE(), this.layoutParams);
        }
    }
}
