/*
 * Holds a fixed set of DateRanged values as an immutable data class.
 */
package com.elvavik.library.core.model

import unnamed.ActualRangeHelper

data class StaticDateRanged(override val startsAt: String?,
                            override val endsAt: String?,
                            override val startsAtMillis: Long?,
                            override val endsAtMillis: Long?,
                            override val datetimeDisplayRule: String?,
                            override val timezone: String?) : DateRanged {
    /**
     * Computed on each read by passing this instance to ActualRangeHelper, so it is not part of
     * the generated equals, hashCode or copy.
     */
    override val isActualRange: Boolean
        get() = ActualRangeHelper.isActualRange(this)

}
