/*
 * Renders a voice-note row with a play/pause button, a waveform preview and an mm:ss duration
 * label, playing audio whose data source is the text argument. Remembered state holders for
 * playing, loaded, error, progress and duration are shared between the MediaPlayer listeners, the
 * effects and the button. A change of text resets the player and prepares it asynchronously, and
 * the prepared listener then marks it loaded. Two effects keyed on playing and loaded start or
 * pause the player and poll progress. The player is released when the row leaves composition.
 */
package unnamed

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
private fun PlayPauseIcon(playing: MutableState<Boolean>) {
  Icon(
    imageVector = if (playing.isPlaying()) Icons.Filled.Pause else Icons.Filled.PlayArrow,
    contentDescription = if (playing.isPlaying()) "Pause" else "Play",
  )
}

private fun MutableState<Boolean>.isPlaying(): Boolean {
  return value
}

private fun MutableState<Float>.getProgress(): Float {
  return value
}

private fun MutableState<Float>.setProgress(progress: Float) {
  value = progress
}

private fun MutableState<Int>.getDuration(): Int {
  return value
}

private fun MutableState<Int>.setDuration(duration: Int) {
  value = duration
}

private fun MutableState<Boolean>.setPlaying(playing: Boolean) {
  value = playing
}

private fun MutableState<Boolean>.isLoaded(): Boolean {
  return value
}

private fun MutableState<Boolean>.setLoaded(loaded: Boolean) {
  value = loaded
}

private fun MutableState<Boolean>.isError(): Boolean {
  return value
}

private fun MutableState<Boolean>.setError(error: Boolean) {
  value = error
}

/**
 * Reads the same flag as isPlaying: the flag holds the user's request, not whether MediaPlayer is
 * actually playing.
 */
private fun MutableState<Boolean>.isPlayRequested(): Boolean = isPlaying()

private fun MutableState<Float>.updateProgress(progress: Float) { setProgress(progress) }

private fun MutableState<Int>.updateDuration(duration: Int) { setDuration(duration) }

private fun MutableState<Boolean>.updatePlaying(playing: Boolean) { setPlaying(playing) }

private fun MutableState<Boolean>.isReadyToPlay(): Boolean = isLoaded()

private fun MutableState<Boolean>.updateLoaded(loaded: Boolean) { setLoaded(loaded) }

private fun MutableState<Boolean>.updateError(error: Boolean) { setError(error) }

@Composable
fun VoiceNotePlayer(
  text: String,
  playedFraction: Float? = null,
  tint: Color? = null,
) {
  val playing = remember { mutableStateOf(false) }

  val loaded = remember { mutableStateOf(false) }
  val error = remember { mutableStateOf(false) }
  val progress = remember { mutableStateOf(0f) }
  val duration = remember { mutableStateOf(0) }

  // One player per composition instance; a text change reuses it through reset rather than
  // creating a new one.
  val player = remember { MediaPlayer() }
  // Keyed on player so WaveformPreview receives a stable lambda; the captured state holders are
  // themselves remembered.
  val onSeek = remember(player) {
    { fraction: Float -> seekPlayer(player, loaded, duration, progress, fraction) }
  }

  // All state is cleared first, so the button stays disabled and the label shows "--:--" until the
  // new source is prepared.
  LaunchedEffect(text) {
    loaded.updateLoaded(false)
    error.updateError(false)
    progress.updateProgress(0f)
    duration.updateDuration(0)
    playing.updatePlaying(false)
    try {
      // reset returns the player to the idle state that setDataSource requires, including when it
      // was already prepared for a previous text.
      player.reset()
      player.setOnPreparedListener {
        loaded.updateLoaded(true)
        // If the duration can't be read it stays 0, which keeps the label at "--:--" and makes
        // seekPlayer do nothing.
        val dur = try { player.duration } catch (_: Exception) { 0 }
        duration.updateDuration(dur)
      }
      player.setOnCompletionListener {
        playing.updatePlaying(false)
        // Setting playing to false flips the icon back and ends the progress loop; progress 1f
        // shows the waveform fully played.
        progress.updateProgress(1f)
      }
      player.setOnErrorListener { _, _, _ ->
        error.updateError(true)
        playing.updatePlaying(false)
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        true
      }
      player.setDataSource(text)
      player.prepareAsync()
    } catch (_: Exception) {
      // A synchronous failure, such as a rejected data source, disables the button through the
      // error flag.
      error.updateError(true)
    }
  }

  // Handle play/pause
  LaunchedEffect(playing.isPlaying(), loaded.isLoaded()) {
    try {
      // A play request made before preparation finishes is applied when loaded becomes true, which
      // restarts this effect. Pause is called only while the player is really playing.
      if (playing.isPlayRequested() && loaded.isReadyToPlay()) {
        player.start()
      } else if (loaded.isReadyToPlay() && player.isPlaying) {
        player.pause()
      }
    } catch (_: Exception) {}
  }

  // Update progress while playing
  LaunchedEffect(playing.isPlaying(), loaded.isLoaded()) {
    while (playing.isPlayRequested() && loaded.isReadyToPlay()) {
      // Example: position 1500 ms of 6000 ms gives 0.25; coerceAtLeast(1f) avoids dividing by a
      // zero duration.
      val pos = try { player.currentPosition.toFloat() / player.duration.toFloat().coerceAtLeast(1f) } catch (_: Exception) { 0f }
      progress.updateProgress(pos)
      delay(100)
    }
  }

  // Release player
  DisposableEffect(Unit) {
    // Keyed on Unit, so the player is released once when the composable leaves composition, not on
    // text changes.
    onPlayerDispose(player, this)
  }

  // When playedFraction is given, the waveform shows that fixed fraction and playback is disabled.
  val enabled = loaded.isLoaded() && !error.isError() && playedFraction == null
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    IconButton(
      onClick = { toggleIfEnabled(enabled, playing) },
      enabled = enabled,
      modifier = Modifier.size(28.dp),
    ) {
      PlayPauseIcon(playing)
    }
    val resolvedTint = tint ?: MaterialTheme.colorScheme.primary
    // Exactly one of playedFraction and fraction is non-null.
    WaveformPreview(
      modifier = Modifier
        .height(24.dp)
        .weight(weight = 1f)
        .padding(horizontal = 8.dp, vertical = 4.dp),
      slug = text,
      playedFraction = playedFraction,
      fraction = if (playedFraction == null) progress.getProgress() else null,
      onSeek = onSeek,
    )
    // Example: 83500 ms gives 83 s, formatted as "01:23".
    val labelText = if (duration.getDuration() > 0) {
      String.format("%02d:%02d", duration.getDuration() / 1000 / 60, (duration.getDuration() / 1000) % 60)
    } else {
      "--:--"
    }
    Text(
      text = labelText,
      fontSize = 12.sp,
      fontFamily = FontFamily.Monospace,
    )
  }
}

private fun seekPlayer(
  player: MediaPlayer,
  loaded: MutableState<Boolean>,
  duration: MutableState<Int>,
  progress: MutableState<Float>,
  fraction: Float,
) {
  if (loaded.isLoaded() && duration.getDuration() > 0) {
    // Example: duration 60000 and fraction 0.4 give 24000 ms; coerceIn clamps the target, so 1.2
    // gives 60000.
    val targetMs = (duration.getDuration() * fraction).toInt().coerceIn(0, duration.getDuration())
    try {
      player.seekTo(targetMs)
      progress.setProgress(fraction)
    } catch (_: Exception) {}
  }
}

private fun toggleIfEnabled(enabled: Boolean, playing: MutableState<Boolean>) {
  // Only the flag changes; the play/pause effect reacts by calling start or pause.
  if (enabled) playing.setPlaying(!playing.isPlaying())
}

private fun onPlayerDispose(
  player: MediaPlayer,
  scope: DisposableEffectScope,
): DisposableEffectResult {
  return MediaPlayerDisposer(player)
}
