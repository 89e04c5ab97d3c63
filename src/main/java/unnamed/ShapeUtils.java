/*
 * Picks shape treatments by arc type, and pushes corner radius and inset updates into a view's
 * background when that background is a ShapedBackground. Views with any other background, or none,
 * are left untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class ShapeUtils {

    public static ShapeTreatment createShapeForType(int arcType) {
        // 0 gives a plain shape, 1 an arc, and any other value, such as 2 or -1, falls back to the
        // default plain shape.
        if (arcType == 0) {
            return new PlainShapeTreatment();
        } else if (arcType == 1) {
            return new ArcShape();
        }
        return createDefaultShape();
    }

    public static ShapeTreatment createDefaultShape() {
        return new PlainShapeTreatment();
    }

    public static BorderTreatment createDefaultTreatment() {
        return new BorderTreatment();
    }

    public static void setCornerRadius(View view, float cornerRadius) {
        Drawable background = view.getBackground();
        if (background instanceof ShapedBackground) {
            ((ShapedBackground) background).setCornerRadius(cornerRadius);
        }
    }

    public static void updateShape(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShapedBackground) {
            applyViewBounds(view, (ShapedBackground) background);
        }
    }

    public static void applyViewBounds(View view, ShapedBackground materialShapeDrawable) {
        // The inset is set only when the drawable has inset enabled; otherwise updateShape leaves
        // it unchanged.
        if (materialShapeDrawable.isInsetEnabled()) {
            materialShapeDrawable.setInset(ViewInsetsUtils.getInset(view));
        }
    }
}
