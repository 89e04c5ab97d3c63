package unnamed

/**
 * The remote switch of the concierge chat bot in search and discover; it keeps its shipped value
 * (on), like ChatFeatureFlags.
 */
class ChatBotFeature private constructor() {
    val isEnabled: Boolean
        get() = true

    companion object {
        @JvmStatic
        val instance = ChatBotFeature()
    }
}
