/*
 * Layer that keeps its base class's behaviour except that its bounds are always empty and its u
 * override does nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public class EmptyBoundsLayer extends dp0 {

    public EmptyBoundsLayer(DrawContext lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
    }

    /**
     * The super call still runs first, then its result is overwritten with a zero-size rectangle
     * at the origin.
     */
    @Override public void a(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.a(outBounds, parentMatrix, applyParents);
        // This layer contributes no bounds of its own
        outBounds.set(0, 0, 0, 0);
    }

    /**
     * Ignores the canvas, matrix and alpha it is given.
     */
    @Override public void u(Canvas canvas, Matrix matrix, int alp,DrawingContext drawingContext) {

    }
}
