/*
 * Gives fixed answers for layer checks: every layer counts as supported and none needs a fallback.
 * The argument is ignored.
 */
package unnamed;

import androidx.compose.ui.graphics.layer.GraphicsLayerImpl;

public abstract class LayerSupport {
    public static boolean supportsLayer(GraphicsLayerImpl layer) {
        return true;
    }

    public static boolean requiresFallback(GraphicsLayerImpl layer) {
        return false;
    }
}
