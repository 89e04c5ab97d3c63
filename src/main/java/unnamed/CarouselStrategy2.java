package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Carousel arrangement strategies are responsible for arranging carousel items within a container that has unconstrained main axis size.
 */
public abstract class CarouselStrategy2 {
    public float smallItemSize;
    public float largeItemSize;

    /** Returns a doubled array from the given int array. */
    public static int[] doubleValues(int[] values) {
        // Each element is multiplied by two with int overflow wrapping, e.g. {3, 5} gives {6, 10};
        // an empty array gives an empty array.
        int size = values.length;
        int[] newArray = new int[size];
        for (int i = 0; i < size; i++) {
            newArray[i] = values[i] * 2;
        }
        return newArray;
    }

    /**
     * Returns one minus the offset of {@code progress} from {@code max}, relative to the span
     * from {@code max} to {@code min}.
     */
    public static float calculateInverseProgress(float progress, float min, float max) {
        // Example: progress 2, min 0, max 10 gives (2 - 10) / (0 - 10) = 0.8 and returns 0.2. When
        // min equals max this divides by zero and yields infinity or NaN instead of throwing.
        float normalizedProgress = (progress - max) / (min - max);
        return 1f - normalizedProgress;
    }

    /**
     * Creates an arrangement of items for the given carousel.
     *
     * @param state The carousel the arrangement is created for
     * @param child A reference child for measurements
     */
    @NonNull
    public abstract com.google.android.material.carousel.b createArrangement(
            @NonNull CarouselHost state, @NonNull View child);

    public boolean isSnappable() {
        return true;
    }

    public abstract boolean isItemInRange(@NonNull CarouselHost state, int itemPosition);

    /**
     * Returns the default small size item size to use.
     */
    public float getSmallItemSize() {
        return smallItemSize;
    }

    /**
     * Returns the default large size to use.
     */
    public float getLargeItemSize() {
        return largeItemSize;
    }

    public void resolveDefaultSizes(@NonNull Context context) {
        // Only values of zero or below are replaced, so sizes set before this call are kept.
        smallItemSize = smallItemSize > 0 ? smallItemSize : com.google.android.material.carousel.a.h(context);
        largeItemSize = largeItemSize > 0 ? largeItemSize : com.google.android.material.carousel.a.g(context);
    }

}
