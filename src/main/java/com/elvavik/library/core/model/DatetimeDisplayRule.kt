/*
 * Lists the three display rules a date-ranged item can carry, mapped from JSON strings by Gson.
 */
package com.elvavik.library.core.model

import com.elvavik.library.core.net.gson.GsonEnum
import java.util.Locale
import com.google.gson.annotations.SerializedName

/**
 * Represents the datetime display rule of a date ranged item.
 */
enum class DatetimeDisplayRule(val value: String) : GsonEnum {
    @SerializedName("datetime")
    DATETIME("datetime"),
    @SerializedName("date")
    DATE("date"),
    @SerializedName("range")
    RANGE("range");

    /**
     * Only DATE counts as inexact; DATETIME and RANGE both return true.
     */
    val isTimeAccurate get() = this != DATE

    companion object {
        @JvmStatic
        fun valueOfIgnoreCaseOrNull(value: String): DatetimeDisplayRule? {
            return try {
                // "Range" uppercases to RANGE and matches; unknown text makes valueOf throw, which
                // becomes null below.
                valueOf(value.uppercase(Locale.US))
            } catch (argEx: IllegalArgumentException) {
                null
            }
        }
    }
}
