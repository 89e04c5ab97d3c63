package com.elvavik.library.core.model

import com.elvavik.library.core.net.gson.GsonEnum
import java.util.Locale
import unnamed.c0b

/**
 * Represents the datetime display rule of a date ranged item.
 */
enum class DatetimeDisplayRule(val value: String) : GsonEnum {
    @c0b("datetime")
    DATETIME("datetime"),
    @c0b("date")
    DATE("date"),
    @c0b("range")
    RANGE("range");

    /**
     * Only DATE lacks an accurate time. DATETIME and RANGE both count as time-accurate.
     */
    val isTimeAccurate get() = this != DATE

    companion object {
        @JvmStatic
        fun valueOfIgnoreCaseOrNull(value: String): DatetimeDisplayRule? {
            return try {
                // Uppercasing with Locale.US makes "range" match RANGE whatever the device locale.
                // Unknown names return null instead of throwing.
                valueOf(value.uppercase(Locale.US))
            } catch (argEx: IllegalArgumentException) {
                null
            }
        }
    }
}
