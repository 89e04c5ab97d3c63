/*
 * Base type for image results: each subtype supplies its drawable and the source it was loaded
 * from.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ImageResult {
    public ImageResult(ConstructorMarker marker) {
        this();
    }

    public ImageResult() {}

    public abstract Drawable getDrawable();

    public abstract ImageSource getDataSource();
}
