package unnamed

import com.elvavik.library.subscription.api.SubscriptionsInfoApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * The channels that the user's subscriptions (me/subscriptions) give access to.
 */
class SubscriptionRepository(private val api: SubscriptionsInfoApi) {

    /**
     * One list of channel ids; when the subscriptions can't be read (signed out, offline) the
     * list is empty.
     */
    fun subscribedChannels(): Flow<List<String>> = flow {
        emit(currentChannels())
    }.catch {
        Log2.logWarning(TAG, "subscriptions unavailable", it)
        emit(emptyList())
    }

    /** The same list; throws when the subscriptions can't be read. */
    suspend fun currentChannels(): List<String> =
        api.getSubscriptionsOrThrow().flatMap { it.channels.orEmpty() }

    companion object {
        private val TAG = SubscriptionRepository::class.java.simpleName
    }
}
