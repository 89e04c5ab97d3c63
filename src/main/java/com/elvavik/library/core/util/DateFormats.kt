package com.elvavik.library.core.util

import com.elvavik.library.core.model.EventStub
import unnamed.DateFormatter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date of an API date-time string in the given pattern (the locale's medium date when the
 * pattern is empty), or null when there is no date.
 */
fun formatDate(apiDate: String?, pattern: String): String? {
    if (apiDate.isNullOrEmpty()) return null
    val millis = DateFormatter.parseTimeMillis(apiDate, null)
    if (millis <= 0L) return null
    val format = if (pattern.isEmpty()) DateFormat.getDateInstance(DateFormat.MEDIUM) else SimpleDateFormat(pattern, Locale.getDefault())
    return format.format(Date(millis))
}

/** The start of the event, date and time in the locale's format, or null when it has none. */
fun formatEventDateTime(event: EventStub): String? =
    event.startsAtMillis?.takeIf { it > 0L }?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it)) }
