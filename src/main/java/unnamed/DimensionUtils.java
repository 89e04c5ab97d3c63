package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts sizes in dp to pixels of the screen that the resources describe.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(int dp, Resources resources) {
        return (int) dpToPxFloat(dp, resources);
    }

    public static float dpToPxFloat(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
