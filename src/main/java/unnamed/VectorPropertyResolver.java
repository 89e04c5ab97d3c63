package unnamed;

import androidx.compose.ui.graphics.vector.VectorConfig;
import androidx.compose.ui.graphics.vector.VectorProperty;

/**
 * Property hook that returns the given value unchanged, whatever the config and property.
 */
public abstract class VectorPropertyResolver {
    public static Object resolve(VectorConfig config, VectorProperty property, Object value) {
        return value;
    }
}
