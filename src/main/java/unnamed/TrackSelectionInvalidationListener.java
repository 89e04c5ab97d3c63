/*
 * Track selector invalidation listener. Renderer capability changes go to RendererUtils, and each
 * track selection invalidation calls DownloadHelper.a.
 */
package unnamed;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectionInvalidationListener implements TrackSelector.InvalidationListener {
    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.InvalidationListener
    public void onRendererCapabilitiesChanged(Renderer renderer) {
        RendererUtils.handleRendererCapabilitiesChanged(this, renderer);
    }

    @Override // androidx.media3.exoplayer.trackselection.TrackSelector.InvalidationListener
    public final void onTrackSelectionsInvalidated() {
        // The call takes no argument, so no event data reaches it.
        DownloadHelper.a();
    }
}
