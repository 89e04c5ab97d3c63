/*
 * Captures everything needed to place a pull-to-refresh indicator, so that placement can run later
 * as a one-argument function. When invoked, it forwards the captured placeable, state, refreshing
 * flag, two dp values and shape, together with the supplied placement scope, to
 * PullToRefreshDefaults.d.
 */
package unnamed;

import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Placeable;

public final class PullToRefreshPlacementBlock implements Function1 {
    public final Placeable placeable;
    public final PullToRefreshState state;
    public final boolean refreshing;
    public final float thresholdDp;
    public final float offsetDp;
    public final Shape shape;

    public PullToRefreshPlacementBlock(Placeable placeable, PullToRefreshState state, boolean refreshing, float thresholdDp, float offsetDp, Shape shape) {
        this.placeable = placeable;
        this.state = state;
        this.refreshing = refreshing;
        this.thresholdDp = thresholdDp;
        this.offsetDp = offsetDp;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object scope) {
        // The cast throws ClassCastException if this is invoked with anything other than a
        // Placeable.PlacementScope.
        return PullToRefreshDefaults.d(placeable, state, refreshing, thresholdDp, offsetDp, shape, (Placeable.PlacementScope)scope);
    }
}
