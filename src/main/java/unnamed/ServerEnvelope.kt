package unnamed

import com.elvavik.library.core.screen.search.model.SearchQuery
import com.google.gson.annotations.SerializedName

/**
 * One message of the concierge chat socket, as ChatRepositoryImpl reads it: its type, the text
 * or hints it carries, and for "data" the function that ran, its query and what it found
 * (ChatData).
 */
class ServerEnvelope(
    @SerializedName("type") val type: String? = null,
    @SerializedName("message_id") val messageId: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("hints") val hints: List<String>? = null,
    @SerializedName("responses") val responses: List<String>? = null,
    @SerializedName("function") val function: String? = null,
    @SerializedName("query") val query: SearchQuery? = null,
    @SerializedName("data") val data: ChatData? = null,
    @SerializedName("error_code") val errorCode: String? = null,
)
