package com.elvavik.library.core.model

import unnamed.ActualRangeHelper

/**
 * Something that has a start and an end date and time.
 */
interface DateRanged {
    /**
     * Each bound is offered both as a string and as millis, and any may be null.
     */
    val startsAt: String?
    val startsAtMillis: Long?
    val endsAt: String?
    val endsAtMillis: Long?
    val timezone: String?
    val datetimeDisplayRule: String?

    val isActualRange: Boolean
        get() = ActualRangeHelper.isActualRange(this)
}
