/*
 * Forwards a font-load result to a Callback2, using the typeface from the constructor when
 * retrieval fails, until cancel() is called.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class TypefaceCallback extends ResourcesCompat.FontCallback {
    public final Callback2 callback;
    public final Typeface typeface;
    /**
     * Set only by cancel and never cleared; once it is set, applyFont delivers nothing from either
     * outcome.
     */
    public boolean cancelled;

    public TypefaceCallback(Callback2 callback2, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback2;
    }

    // Falls back to the typeface given at construction.
    @Override
    public void onFontRetrievalFailed(int reason) {
        applyFont(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        applyFont(typeface);
    }

    public void cancel() {
        this.cancelled = true;
    }

    public final void applyFont(Typeface typeface) {
        // Both retrieval outcomes pass through this single check, so one cancel covers success and
        // failure alike.
        if (!this.cancelled) {
            this.callback.onTypefaceReady(typeface);
        }
    }

    public interface Callback2 {
        void onTypefaceReady(Typeface typeface);
    }
}
