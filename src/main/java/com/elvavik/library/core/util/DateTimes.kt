package com.elvavik.library.core.util

import unnamed.DateTimeUtils

/** How long a streaming event without an end time lasts. */
const val DEFAULT_DURATION_MILLIS: Long = DateTimeUtils.DEFAULT_DURATION_MILLIS

/** This date string in the given zone as epoch millis; 0 when it can't be read. */
fun String.toMillis(timezone: String?): Long = DateTimeUtils.toMillis(this, timezone)
