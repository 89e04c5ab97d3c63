/*
 * Shows a dialog describing a received file packet (its name, formatted size and MIME type) with a
 * confirm button and a dismiss button. FileViewerDialog supplies the Context and a
 * composition-bound coroutine scope, and FileViewerCard and FileDetailsContent pass both down
 * unchanged to the confirm handler. Confirming runs launchOpenFile on that scope, which hands the
 * packet bytes and name to the caller's onSave callback. Only if that throws does it write the
 * bytes to a cache temp file and ask another app to view it through a FileProvider URI. Both paths
 * end by calling onDismiss.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.core.content.FileProvider
import com.elvavik.library.bitchat.model.BitchatFilePacket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Runs on the supplied scope so the click handler returns at once, and onDismiss is called on both
 * the success path and the fallback path, so the dialog closes whichever way the file is handled.
 */
private fun launchOpenFile(
    scope: CoroutineScope,
    onSave: (ByteArray, String) -> Unit,
    packet: BitchatFilePacket,
    onDismiss: () -> Unit,
    context: Context
) {
    scope.launch {
        try {
            // Any exception thrown by onSave while this block runs routes to the viewer fallback
            // instead of ending the coroutine with a failure.
            onSave(packet.content, packet.fileName)
            onDismiss()
        } catch (e: Exception) {
            // Fall back to an external viewer when saving fails
            openFile(context, packet)
            // openWithViewer catches Exception itself, so the fallback does not throw out of this
            // catch block and dismissal still runs.
            onDismiss()
        }
    }
}

@Composable
internal fun FileViewerCard(
    packet: BitchatFilePacket,
    scope: CoroutineScope,
    onSave: (ByteArray, String) -> Unit,
    onDismiss: () -> Unit,
    context: Context
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp)
    ) {
        FileDetailsContent(packet, scope, onSave, onDismiss, context)
    }
}

/**
 * Declared on ColumnScope so it can be called inside the Card content lambda; the body lays out
 * its own Column and does not use the receiver.
 */
@Composable
@Suppress("ktlint:standard:function-naming")
private fun ColumnScope.FileDetailsContent(
    packet: BitchatFilePacket,
    scope: CoroutineScope,
    onSave: (ByteArray, String) -> Unit,
    onDismiss: () -> Unit,
    context: Context
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(Res.fileViewerTitle),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineSmall
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(Res.fileNameFormat, packet.fileName),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                stringResource(Res.fileSizeFormat, FileSizeFormatter.formatFileSize(packet.fileSize)),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                stringResource(
                    Res.fileTypeFormat,
                    packet.mimeType
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row width evenly between the two buttons; this one starts
            // the save-or-view path rather than dismissing directly.
            Button(
                modifier = Modifier.weight(1f),
                onClick = {
                    launchOpenFile(scope, onSave, packet, onDismiss, context)
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                content = ButtonContentSlots.confirmButtonContent
            )

            Button(
                modifier = Modifier.weight(1f),
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.secondary
                ),
                content = ButtonContentSlots.dismissButtonContent
            )
        }
    }
}

@Composable
fun FileViewerDialog(
    packet: BitchatFilePacket,
    onDismiss: () -> Unit,
    onSave: (ByteArray, String) -> Unit
) {
    val context = LocalContext.current
    // The scope is tied to this dialog's composition, so a launched save is cancelled if the
    // dialog leaves composition before the coroutine finishes.
    val scope = rememberCoroutineScope()

    // A back press or an outside tap calls onDismiss without saving anything.
    Dialog(onDismissRequest = onDismiss) {

        FileViewerCard(
            packet = packet,
            scope = scope,
            onSave = onSave,
            onDismiss = onDismiss,
            context = context
        )
    }
}

internal fun openFile(context: Context, packet: BitchatFilePacket) {
// Open with external viewer
    openWithViewer(context, packet)

}

internal fun openWithViewer(context: Context, packet: BitchatFilePacket) {
    try {
    // The suffix is the text after the last dot, so "photo.jpg" gives ".jpg", while a name with no
    // dot uses the whole name, so "notes" gives ".notes".
    val tempFile = File.createTempFile("bitchat_", ".${packet.fileName.substringAfterLast(".")}", context.cacheDir)
        tempFile.writeBytes(packet.content)
    tempFile.deleteOnExit()

        // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
        // matching provider covers cacheDir, and the outer catch absorbs that.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", tempFile)

    val intent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, packet.mimeType)
        // Lets the receiving app read the content URI, which it could not open otherwise.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // without this flag throws.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

        // A missing viewer app is caught here separately from write or URI failures, and both end
        // silently without telling the user.
        try {
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // No installed app can view this file type
    }
    } catch (_: Exception) {
        // Writing or sharing the temporary file failed
    }
}
