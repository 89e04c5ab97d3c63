/*
 * Holds a millisecond timestamp with derived units. seconds truncates, so 1,500 ms gives 1 s and
 * 1,500,000 us, and differenceFrom is negative when other is later.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.google.firebase.sessions.Time")
data class Time(private val ms: Long) {
    val us: Long = ms * 1000
    val seconds: Long = ms / 1000

    fun differenceFrom(other: Time): Duration = (ms - other.ms).toDuration(DurationUnit.MILLISECONDS)
}
