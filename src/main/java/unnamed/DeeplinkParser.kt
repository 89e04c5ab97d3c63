package unnamed

import android.net.Uri

/**
 * Link text to a Uri: null for null or blank text, the text trimmed otherwise.
 */
object DeeplinkParser {
    @JvmStatic
    fun parse(link: String?): Uri? = if (link.isNullOrBlank()) null else Uri.parse(link.trim())

    @JvmStatic
    fun parseUri(link: String?): Uri? = parse(link)
}
