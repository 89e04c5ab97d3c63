/*
 * Static helpers over FloatAnimationSpec: one evaluates the spec at a play time, one asks the spec
 * itself for its vectorized form, and one wraps it in a VectorizedFloatAnimationSpec.
 */
package unnamed;

import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedAnimationSpec;
import androidx.compose.animation.core.VectorizedFloatAnimationSpec;

public abstract class FloatAnimationSpecUtils {
    public static float getValueAtTime(FloatAnimationSpec spec, float playTime, float initialValue, float targetValue) {
        // The result of spec.c for the same play time and endpoints becomes the first argument of
        // spec.b.
        return spec.b(spec.c(playTime, initialValue, targetValue), playTime, initialValue, targetValue);
    }

    public static VectorizedAnimationSpec toVectorizedAnimationSpec(FloatAnimationSpec floatAnimationSpec, TwoWayConverter converter) {
        return floatAnimationSpec.a(converter);
    }

    public static VectorizedFloatAnimationSpec toVectorizedFloatAnimationSpec(FloatAnimationSpec floatAnimationSpec, TwoWayConverter converter) {
        return new VectorizedFloatAnimationSpec(floatAnimationSpec);
    }
}
