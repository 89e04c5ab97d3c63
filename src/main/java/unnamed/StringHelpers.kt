package unnamed

/**
 * Text as a search takes it.
 */
object StringHelpers {
    /** Null for null or blank text, otherwise the text without surrounding whitespace. */
    @JvmStatic
    fun normalize(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }
}
