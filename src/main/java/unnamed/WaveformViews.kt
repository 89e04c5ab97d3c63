/*
 * Draws an audio waveform as vertical bars in Compose, coloring the bars up to a progress fraction
 * apart from the rest. WaveformPreview takes samples for a path from WaveformCache or, on a miss,
 * computes and caches them asynchronously, then passes them to WaveformCanvas. WaveformCanvas can
 * map taps to a seek fraction and delegates painting to drawWaveformBars.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * Each sample gets an equal-width column, and its value, clamped to 0..1, scales the bar height to
 * at most 80% of the canvas, centered vertically.
 */
fun DrawScope.drawWaveformBars(
    samples: List<Float>,
    progress: Float,
    playedColor: Color,
    unplayedColor: Color
) {
    val canvasWidth  = size.width
    val canvasHeight = size.height
    if (canvasWidth <= 0f || canvasHeight <= 0f) return

    val barCount = samples.size
    // With no samples there is nothing to draw, and barWidth below would divide by zero.
    if (barCount <= 0) return

    val barWidth    = canvasWidth / barCount
    val centerY     = canvasHeight / 2f
    val barHalf     = barWidth / 2f
    val maxBarHeight = canvasHeight * 0.8f
    val strokeWidth = 2.dp.toPx()
    val stroke      = Stroke(width = strokeWidth, cap = StrokeCap.Butt)
    // Number of bars counted as played, truncated: 120 samples at progress 0.5 give 60.
    val playedBars  = (barCount * progress).toInt()

    for (i in 0 until barCount) {
        val sample    = samples[i].coerceIn(0f, 1f)
        // A minimum height of 2 px keeps silent samples visible as a short tick.
        val barHeight = (sample * maxBarHeight).coerceAtLeast(2f)
        // Bars sit at column centers: a width of 300 with 120 bars gives barWidth 2.5, so bar 0 is
        // drawn at x 1.25.
        val cx        = i * barWidth + barHalf
        val top       = centerY - barHeight / 2
        val bottom    = centerY + barHeight / 2
        val color     = if (i <= playedBars) playedColor else unplayedColor
        drawLine(
            color       = color,
            start       = Offset(cx, top),
            end         = Offset(cx, bottom),
            strokeWidth = stroke.width,
            cap         = StrokeCap.Butt
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// WaveformCanvas — chiều cao do caller quyết định
// Hỗ trợ tap seek khi onSeek != null.
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun WaveformCanvas(
    modifier: Modifier,
    samples: List<Float>,
    progress: Float,
    unplayedColor: Color,
    playedColor: Color,
    onSeek: ((progress: Float) -> Unit)? = null   // null = không seek
) {
    val dragModifier = if (onSeek != null) {
        // Keying pointerInput on onSeek restarts the tap detector when a different callback is
        // passed, and a tap's x divided by the width gives the seek fraction.
        modifier.pointerInput(onSeek) {
            detectTapGestures { offset ->
                onSeek((offset.x / size.width).coerceIn(0f, 1f))
            }
        }
    } else {
        modifier
    }

    Canvas(modifier = dragModifier.fillMaxWidth()) {
        drawWaveformBars(
            samples = samples,
            progress = progress,
            playedColor = playedColor,
            unplayedColor = unplayedColor
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// WaveformPreview
//
// Flow:
//   1. Tìm trong WaveformCache → hit ➜ dùng ngay
//   2. Cache miss → tính waveform bất đồng bộ
//   3. Lưu vào cache → vẽ
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun WaveformPreview(
    modifier: Modifier = Modifier,
    path: String,
    progress: Float?,
    defaultProgress: Float?,
    onWaveformComputed: ((FloatArray) -> Unit)? = null,
    onSeek: ((progress: Float) -> Unit)? = null   // null = chỉ hiển thị
) {
    // The cache lookup reruns only when path changes, while samples persists across recompositions
    // and is filled by the effect below.
    val cached = remember(path) { WaveformCache.get(path) }
    val samples = remember { mutableStateListOf<Float>() }
    val active = progress ?: defaultProgress
    val effectiveProgress = (active ?: 0f).coerceIn(0f, 1f)
    LaunchedEffect(path, cached) {
        if (cached != null) {
            // Chuẩn hoá về 120 mẫu
            val normalized = if (cached.size != 120) {
                resampleWaveform(cached, 120)
            } else {
                cached
            }
            samples.clear()
            samples.addAll(normalized.toList())
        } else {
            AudioWaveform.computeWaveformAsync(path = path, samples = 120) {
                // A null result leaves samples empty, so nothing is drawn and no callback fires.
                if(it != null) {
                    WaveformCache.put(path, it)

                    samples.clear()
                    samples.addAll(it.toList())
                    onWaveformComputed?.invoke(it)
                }
            }
        }
    }

    WaveformCanvas(
        samples = samples,
        modifier = modifier,
        progress = if (samples.isEmpty()) 0f else effectiveProgress,
        unplayedColor = Color(0x2200FF7F),
        playedColor = if (progress != null) Color(0xFF1E88E5) else Color(0xFF00C851),
        onSeek = onSeek
    )
}
