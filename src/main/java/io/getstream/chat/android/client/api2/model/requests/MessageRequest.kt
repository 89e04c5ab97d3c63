/*
 * A Moshi-generated request body that wraps one outgoing message under a "message" key.
 */
package io.getstream.chat.android.client.api2.model.requests

import com.squareup.moshi.JsonClass
import io.getstream.chat.android.client.api2.model.dto.UpstreamMessageDto

@JsonClass(generateAdapter = true)
internal data class MessageRequest(
    val message: UpstreamMessageDto
)
