/*
 * Connects an Android Drawable to a DrawablePainter: invalidation requests increment the painter's
 * counter, and scheduled animation frames are posted to or removed from the main-thread handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCallback implements Drawable.Callback {
    public final DrawablePainter painter;

    public DrawableCallback(DrawablePainter painter) {
        this.painter = painter;
    }

    @Override
    public void invalidateDrawable(final Drawable drawable) {
        drawable.getClass();
        this.painter.setInvalidationCount(this.painter.getInvalidationCount() + 1);
    }

    @Override
    public void scheduleDrawable(final Drawable drawable, final Runnable runnable, final long time) {
        drawable.getClass();
        runnable.getClass();
        // The drawable supplies an uptime-based time, which is what postAtTime expects.
        MainHandlerHolder.get().postAtTime(runnable, time);
    }

    @Override
    public void unscheduleDrawable(final Drawable drawable, final Runnable runnable) {
        drawable.getClass();
        runnable.getClass();
        // Removes every pending post of this runnable, whichever drawable scheduled it.
        MainHandlerHolder.get().removeCallbacks(runnable);
    }
}
