/*
 * Implements the window-extensions Function interface while carrying the OverlayControllerImpl
 * given at construction.
 */
package unnamed;

import androidx.window.embedding.OverlayControllerImpl;
import androidx.window.extensions.core.util.function.Function;

public final class OverlayFunction implements Function {
    public final OverlayControllerImpl overlayController;

    public OverlayFunction(OverlayControllerImpl overlayController) {
        this.overlayController = overlayController;
    }
}
