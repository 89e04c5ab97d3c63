/*
 * onViewportChanged accepts a listener, an id, a position and a size, and ignores every argument.
 */
package unnamed;

public abstract class NoOpRenderListener
{
    public static void onViewportChanged(PlaybackListener playbackListener, int id, float x, float y, int width, int height)
    {
    }
}
