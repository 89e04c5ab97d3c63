/*
 * Holds a static factory that returns null for any player and index.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.Renderer;

public abstract class RendererFactory {

    public static Renderer createRenderer(ExoPlayer player, int index) {
        return null;
    }
}
