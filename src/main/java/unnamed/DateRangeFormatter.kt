package unnamed

import com.elvavik.library.core.model.DateRanged
import java.util.Locale
import java.util.TimeZone

/**
 * Where a date range stands against a moment.
 */
object DateRangeFormatter {

    /**
     * Upcoming until its end has passed; without an end, until its start has.
     */
    @JvmStatic
    fun isUpcoming(range: DateRanged, nowMillis: Long): Boolean {
        val endsAt = range.endsAtMillis?.takeIf { it > 0 } ?: range.startsAtMillis ?: 0L
        return endsAt >= nowMillis
    }

    /**
     * The zone that an event's timezone id names, or the device's zone when it has none.
     */
    @JvmStatic
    fun getTimeZoneOrDefault(timezone: String?): TimeZone =
        if (timezone.isNullOrEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(timezone)

    /**
     * The parts of the range that the date cards show, as DateFormatter splits them.
     */
    @JvmStatic
    fun formatRangeParts(range: DateRanged, abbreviateMonths: Boolean, abbreviateWeekdays: Boolean,
                         locale: Locale, timeFormat: String, timeZoneId: String?): DateRangeParts =
        DateFormatter.formatRangeParts(range, abbreviateMonths, abbreviateWeekdays, locale, timeFormat, timeZoneId)

    /**
     * The device's short time pattern, as DateFormatter gives it.
     */
    fun getTimeFormatPattern(): String = DateFormatter.INSTANCE.timeFormatPattern
}
