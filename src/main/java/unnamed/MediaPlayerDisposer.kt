/*
 * Releases the wrapped MediaPlayer when its Compose effect is disposed, ignoring release
 * exceptions.
 */
package unnamed

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

class MediaPlayerDisposer(private val player: MediaPlayer) : DisposableEffectResult {
  override fun dispose() {
    try { player.release() } catch (_: Exception) {}
  }
}
