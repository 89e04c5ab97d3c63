package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data object holding a process id and a uuid.
 */
@Serializable
@SerialName("com.google.firebase.sessions.ProcessData")
internal data class ProcessData(
    val pid: Int,
    val uuid: String,
)
