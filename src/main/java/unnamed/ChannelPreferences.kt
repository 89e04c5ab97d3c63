package unnamed

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The subscription channels stored for this device (the developer options edit them):
 * getChannels() holds the current list and tells of each change.
 */
class ChannelPreferences(context: Context) : PreferenceStore(context) {

    @Suppress("UNCHECKED_CAST")
    private val channels = MutableStateFlow(getList(KEY_CHANNELS, emptyList<String>()) as List<String>)

    fun getChannels(): StateFlow<List<String>> = channels

    /** Stores the list; null removes it, and the channels are then empty. */
    fun updateChannels(newChannels: List<String>?) {
        if (newChannels == null) remove(KEY_CHANNELS) else putList(KEY_CHANNELS, newChannels)
        channels.value = newChannels.orEmpty()
    }

    companion object {
        private const val KEY_CHANNELS = "subscription_channels"
    }
}
