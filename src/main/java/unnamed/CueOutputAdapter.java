/*
 * Receives subtitle cues from the player as a TextOutput. Cue groups go to
 * DefaultRendererCapabilitiesList.Factory.b, and cue lists go to TextOutputDefaults.onCues
 * together with this adapter.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public final class CueOutputAdapter implements TextOutput {
    // Adapter for CueGroup API
    @Override
    public final void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.b(cueGroup);
    }

    // Adapter for List<Cue> API
    @Override
    public void onCues(List cues) {
        TextOutputDefaults.onCues(this, cues);
    }
}
