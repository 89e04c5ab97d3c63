/*
 * Reads an event id from the last path segment of a changed URI, or -1 when that segment is not an
 * integer.
 */
package unnamed

import android.net.Uri
import io.reactivex.rxjava3.functions.Function

internal object EventUriIdParser : Function<Uri, Int> {
    override fun apply(uriEventId: Uri): Int {
        // last() throws on a URI with no path segments.
        val uri = uriEventId.pathSegments.last()
        return uri.toIntOrNull() ?: -1
    }
}
