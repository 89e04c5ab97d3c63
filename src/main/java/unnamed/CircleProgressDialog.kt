@file:JvmName("CircleProgressDialogs")

package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * A modal progress dialog, a progress ring beside the message, shown while isShowing is true; the
 * user cannot dismiss it. The ring is drawn still, so that the dialog schedules no frames of its
 * own while it waits.
 */
@Composable
fun CircleProgressDialog(isShowing: Boolean, message: String) {
    if (!isShowing) return
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        Surface {
            Row(
                modifier = Modifier.padding(24.dp).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(progress = 0.75f)
                Spacer(Modifier.width(16.dp))
                Text(message)
            }
        }
    }
}
