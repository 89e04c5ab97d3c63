package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Lets the user pinch-zoom the image of an ImageView: the image is fitted to the view and then
 * scaled, between the minimum scale and MAX_SCALE, around the pinch. cleanup gives the view back.
 */
public class ZoomAttacher {
    public static final float MAX_SCALE = 3.0f;

    public final ImageView imageView;
    public final ImageView.ScaleType originalScaleType;
    public final ScaleGestureDetector detector;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix zoomMatrix = new Matrix();
    public float minimumScale = 1.0f;
    public float scale = 1.0f;
    public boolean fitted;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        originalScaleType = imageView.getScaleType();
        detector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(minimumScale, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                zoomMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // While zoomed in the image keeps the touch, so the pager does not swipe away.
            if (scale > minimumScale) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        });
        update();
    }

    public float getScale() {
        return scale;
    }

    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
        if (scale < minimumScale) {
            setScale(minimumScale);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        zoomMatrix.setScale(scale, scale, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        apply();
    }

    /** Fits the image again, for example once a new drawable has loaded into the view. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        fitted = drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && imageView.getWidth() > 0 && imageView.getHeight() > 0;
        if (fitted) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Until the image and the view have sizes, the view keeps its own scale type. */
    public void apply() {
        if (!fitted) {
            return;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
    }

    public void cleanup() {
        imageView.setOnTouchListener(null);
        imageView.setImageMatrix(null);
        imageView.setScaleType(originalScaleType);
    }
}
