package unnamed

import com.elvavik.library.core.model.DateRanged
import com.elvavik.library.core.model.DatetimeDisplayRule

/**
 * A date range is an actual range when its display rule says "range" and it has an end.
 */
object ActualRangeHelper {
    @JvmStatic
    fun isActualRange(range: DateRanged): Boolean =
        range.endsAt != null && range.datetimeDisplayRule?.let { DatetimeDisplayRule.valueOfIgnoreCaseOrNull(it) } == DatetimeDisplayRule.RANGE
}
