package unnamed

/**
 * Keeps the stored subscription channels (ChannelPreferences) in step with the user's
 * subscriptions on the server (me/subscriptions).
 */
class SubscriptionsManager(
    private val repository: SubscriptionRepository,
    private val channels: ChannelPreferences
) {
    /** An error reaches the caller, and the stored channels stay as they are. */
    suspend fun refresh() {
        channels.updateChannels(repository.currentChannels())
    }
}
