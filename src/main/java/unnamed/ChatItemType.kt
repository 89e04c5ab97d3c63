/*
 * Lists the kinds of chat items, each paired with a numeric type code from 10 to 20 in declaration
 * order; Gson maps each constant to and from a JSON string equal to its own name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

enum class ChatItemType(val type: Int) {
    @SerializedName("CHAT_MESSAGE")
    CHAT_MESSAGE(10),

    @SerializedName("USER_MESSAGE")
    USER_MESSAGE(11),

    @SerializedName("CHAT_THROBBER")
    CHAT_THROBBER(12),

    @SerializedName("CAROUSEL_HEADER")
    CAROUSEL_HEADER(13),

    @SerializedName("HINT_UP")
    HINT_UP(14),

    @SerializedName("CAROUSEL_EVENT")
    CAROUSEL_EVENT(15),

    @SerializedName("CAROUSEL_ARTIST")
    CAROUSEL_ARTIST(16),

    @SerializedName("CAROUSEL_VENUE")
    CAROUSEL_VENUE(17),

    @SerializedName("CAROUSEL_FESTIVAL")
    CAROUSEL_FESTIVAL(18),

    @SerializedName("ERROR")
    ERROR(19),

    @SerializedName("WELCOME")
    WELCOME(20)
}
