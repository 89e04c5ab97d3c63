package unnamed

import com.elvavik.library.core.model.SubscriptionChannel

/**
 * Finds the subscription channel that an event's channel id names; null when it is unknown.
 */
interface ChannelResolver {
    fun resolve(channelId: String?): SubscriptionChannel?
}
