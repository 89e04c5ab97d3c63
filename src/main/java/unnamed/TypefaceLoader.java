package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource, falling back to the given typeface when the font can't be had.
 */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    public static Typeface load(Context context, int fontResId, Typeface fallback) {
        try {
            Typeface typeface = ResourcesCompat.getFont(context, fontResId);
            return typeface != null ? typeface : fallback;
        } catch (Resources.NotFoundException e) {
            return fallback;
        }
    }
}
