package unnamed

import kotlinx.coroutines.flow.first

/**
 * Keeps the stored subscription channels (ChannelPreferences) in step with the user's
 * subscriptions on the server (me/subscriptions).
 */
class SubscriptionsManager(
    private val repository: SubscriptionRepository,
    private val channels: ChannelPreferences
) {
    suspend fun refresh() {
        channels.updateChannels(repository.subscribedChannels().first())
    }
}
