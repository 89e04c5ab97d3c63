/*
 * Exposes a view's center point and bounding rectangle in window coordinates.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements PointTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    @Override
    public Point getCenter() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Uses laid-out width and height with integer halving: at (10, 20) with size 101x50 the
        // center is (60, 45).
        int centerX = location[0] + view.getWidth() / 2;
        int centerY = location[1] + view.getHeight() / 2;

        return new Point(centerX, centerY);
    }

    public View getView() {
        return view;
    }

    @Override
    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Bounds use measured sizes, which can differ from the laid-out sizes used by getCenter.
        return new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }
}
