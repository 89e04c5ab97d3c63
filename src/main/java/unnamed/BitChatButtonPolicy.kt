package unnamed

import android.content.Context

/**
 * Whether the chat group button may come back after the user swiped it away: only while the chat
 * is on and its button is not switched off.
 */
object BitChatButtonPolicy {
    @JvmStatic
    fun shouldReshow(context: Context): Boolean =
        ChatFeatureFlags.isAvailable(context) && ChatFeatureFlags.isChatEnabled() && !ChatFeatureFlags.isChatButtonHidden()
}
