package unnamed

/**
 * The time left of a countdown in four units, largest first: weeks, days, hours and minutes.
 */
class CountdownValues(val weeks: Long, val days: Long, val hours: Long, val minutes: Long) {

    fun first(): Long = weeks

    fun second(): Long = days

    fun third(): Long = hours

    fun fourth(): Long = minutes

    companion object {
        private const val MINUTE = 60_000L
        private const val HOUR = 60 * MINUTE
        private const val DAY = 24 * HOUR
        private const val WEEK = 7 * DAY

        /** Splits a time span; a span not over zero gives all zeros. */
        @JvmStatic
        fun of(millis: Long): CountdownValues {
            val left = if (millis > 0) millis else 0
            return CountdownValues(left / WEEK, left % WEEK / DAY, left % DAY / HOUR, left % HOUR / MINUTE)
        }
    }
}
