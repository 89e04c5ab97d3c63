/*
 * Failed image result holding an optional drawable, the source the request used and the throwable
 * that ended it; equals compares all three.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ErrorResult extends ImageResult {
    public final Drawable drawable;
    public final ImageSource dataSource;
    public final Throwable throwable;

    public ErrorResult(Drawable drawable, ImageSource dataSource, Throwable th) {
        super(null);
        this.drawable = drawable;
        this.dataSource = dataSource;
        this.throwable = th;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public ImageSource getDataSource() {
        return dataSource;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ErrorResult) {
            ErrorResult result = (ErrorResult) other;
            if (EqualityUtils.areEqual(getDrawable(), result.getDrawable())
                    && EqualityUtils.areEqual(getDataSource(), result.getDataSource())
                    && EqualityUtils.areEqual(throwable, result.throwable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Drawable drawable = getDrawable();
        // Uses the usual 31-multiplier hash over the same three fields equals compares. Only a
        // null drawable is mapped to 0; hashCode is called on the data source and throwable
        // directly.
        return ((drawable == null ? 0 : drawable.hashCode()) * 31 + getDataSource().hashCode()) * 31 + throwable.hashCode();
    }
}
