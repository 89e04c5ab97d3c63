/*
 * Reads a tracker id from the last path segment of a changed URI, or -1 when it is not an integer.
 */
package unnamed

import android.net.Uri
import io.reactivex.rxjava3.functions.Function

internal object TrackerUriIdParser : Function<Uri, Int> {
    override fun apply(uriTrackerId: Uri): Int {
        // last() throws on a URI with no path segments.
        val uri = uriTrackerId.pathSegments.last()
        return uri.toIntOrNull() ?: -1
    }
}
