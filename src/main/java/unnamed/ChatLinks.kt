package unnamed

import com.elvavik.library.core.model.QueryKey
import com.google.gson.annotations.SerializedName

/**
 * The "_links" of a concierge chat answer: the query as the server understood it.
 */
data class ChatLinks(
    @SerializedName("query_info") val queryInfo: QueryKey?
)
