/*
 * Shows a file being sent as a row with a document icon, a file name typed out one character at a
 * time with a blinking cursor, and a text progress bar beneath it. FileSendingAnimation keeps the
 * reveal count and the cursor visibility in Compose state and drives both from two launched
 * effects. It passes the caller's progress straight down to FileProgressBars, which renders it as
 * a bracketed string of twelve blocks followed by a percentage.
 */
package unnamed

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun FileSendingAnimation(
    modifier: Modifier = Modifier,
    fileName: String,
    progress: Float = 0f,
) {
    /* ---------------- typewriter reveal --------------- */
    var revealedChars by remember(fileName) { mutableFloatStateOf(0f) }
    // Not keyed on fileName, so the blink phase carries over when the name changes.
    var showCursor by remember { mutableStateOf(true) }
    // Eases the shown count toward revealedChars over 50 ms per character, so a ten-character name
    // such as "report.pdf" takes 500 ms. Because the duration scales with length, every name types
    // at the same average speed.
    val animChars by animateFloatAsState(
        targetValue = revealedChars,
        animationSpec = tween(durationMillis = 50 * fileName.length, easing = LinearOutSlowInEasing),
        label = "fileNameReveal"
    )

    // Keyed on Unit, so this loop starts once and keeps flipping the cursor every 500 ms for as
    // long as the composable stays in composition.
    LaunchedEffect(Unit) {
        while (true) {
            delay(500)
            showCursor = !showCursor
        }
    }

    // Raising the target to the full length is what starts the reveal; keyed on fileName so it
    // runs again for each new name.
    LaunchedEffect(fileName) { revealedChars = fileName.length.toFloat() }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        /* icon */
        Icon(
            imageVector = Icons.Filled.Description,
            contentDescription = stringResource(R.string.bitchat_file),
            tint = Color(0xFF00C851),
            modifier = Modifier.size(32.dp)
        )

        /* centre column */
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            /* filename with type-cursor */
            Row(verticalAlignment = Alignment.Bottom) {
                // toInt truncates the animated float, so 3.7 shows three characters, and the clamp
                // keeps the substring bounds within the name.
                Text(
                    text = fileName.substring(0, animChars.toInt().coerceIn(0, fileName.length)),
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = Color.White,
                        fontFamily = FontFamily.Monospace
                    ),
                    modifier = Modifier.padding(end = 2.dp)
                )
                // The cursor appears only while the reveal is unfinished and the blink is in its
                // on phase, so it is gone once the whole name is shown.
                if (animChars < fileName.length && showCursor) {
                    Text(
                        text = stringResource(R.string.bitchat_flipp_animation_dot),
                        style = MaterialTheme.typography.bodyLarge.copy(
                            color = Color.White,
                            fontFamily = FontFamily.Monospace
                        )
                    )
                }
            }

            /* ---------- progress bar ---------- */
            FileProgressBars(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(20.dp)
            )
        }
    }
}

@Composable
fun FileProgressBars(
    progress: Float,
    modifier: Modifier = Modifier
) {
    val totalBars = 12
    // Truncates, so progress 0.5 fills 6 bars and 0.99 fills only 11; all 12 fill only at 1.0.
    val filled = (progress * totalBars).toInt()
    val context = LocalContext.current
    val barText = buildString {
        append("[")
        context.getString(R.string.bitchat_send_file, "", 0)
        // Appends one resource string per bar, the filled one for indices below filled and the
        // unfilled one for the rest.
        repeat(totalBars) { index ->
            val block = if (index < filled) context.getString(R.string.bitchat_flipp_animation_filled) else context.getString(R.string.bitchat_flipp_animation_unfilled)
            append(block)
        }
        append("] ")
        // The percentage also truncates, so 0.456 reads as 45%.
        append("${(progress * 100).toInt()}%")
    }

    Text(
        text = barText,
        style = MaterialTheme.typography.bodySmall.copy(
            color = Color(0xFF00FF7F),
            fontFamily = FontFamily.Monospace
        ),
        modifier = modifier
    )
}
