package unnamed

import com.elvavik.library.core.model.DateRanged
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Event date strings ("2024-05-01T20:00:00", optionally with a zone) to epoch millis.
 */
object DateTimeUtils {

    /** How long a streaming event without an end time lasts. */
    const val DEFAULT_DURATION_MILLIS: Long = 3 * 60 * 60 * 1000L

    /** How long a streaming festival without an end time lasts. */
    const val STREAMING_DURATION_MILLIS: Long = 24 * 60 * 60 * 1000L

    private val PATTERNS = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

    /**
     * Reads the date in the given zone (the device's when null or unknown); 0 when it can't be read.
     */
    @JvmStatic
    fun toMillis(date: String?, timezone: String?): Long {
        if (date.isNullOrEmpty()) return 0L
        val zone = if (timezone.isNullOrEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(timezone)
        for (pattern in PATTERNS) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.isLenient = false
            format.timeZone = zone
            try {
                val pos = java.text.ParsePosition(0)
                val parsed = format.parse(date, pos)
                if (parsed != null && pos.index == date.length) return parsed.time
            } catch (e: IllegalArgumentException) {
                // try the next pattern
            }
        }
        return 0L
    }

    @JvmStatic
    fun parseToMillis(date: String?, timezone: String?): Long = toMillis(date, timezone)

    /** True when the start can be read. */
    @JvmStatic
    fun hasValidDates(range: DateRanged): Boolean = (range.startsAtMillis ?: 0L) > 0L
}
