package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The mesh chat session: the user's nickname, the event's channel and the connected peers that
 * the mesh service reports.
 */
class ChatSessionViewModel(application: Application, private val meshService: MeshService) :
    AndroidViewModel(application), MeshService.Delegate {

    private val peers = MutableLiveData<List<String>>(emptyList())
    private val peerCount = MutableLiveData(0)
    private var nickname: String? = null
    private var channel: String? = null
    private var inBackground = false

    fun connectedPeers(): LiveData<List<String>> = peers

    fun connectedPeerCount(): LiveData<Int> = peerCount

    fun setNickname(name: String) {
        nickname = name
    }

    fun getNickname(): String? = nickname

    fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun getChannel(): String? = channel

    fun setAppInBackground(background: Boolean) {
        inBackground = background
    }

    private var onboarding = false

    /**
     * The people in the chat (the connected peers), for the chat screen and its usage events.
     */
    fun participants(): LiveData<List<String>> = peers

    /**
     * The name that the chat screen's end-of-show prompt greets the user with.
     */
    fun onboardingConfig(): String? = nickname

    fun shouldEnterOnboarding(): Boolean = !onboarding

    /**
     * The chat screen opened: the user is in the channel and the peers are told so.
     */
    fun enterOnboarding() {
        onboarding = true
        nickname?.let { meshService.sendMessage("$it joined", channel) }
    }

    fun shouldExitOnboarding(): Boolean = onboarding

    /**
     * The chat screen closed: the peers are told that the user left.
     */
    fun exitOnboarding() {
        onboarding = false
        sendUserLeft()
    }

    /**
     * Tells the peers that this user left the channel.
     */
    fun sendUserLeft() {
        val name = nickname ?: return
        meshService.sendMessage("$name left", channel)
    }

    override fun onPeersChanged(peers: List<String>) {
        this.peers.postValue(peers)
        peerCount.postValue(peers.size)
    }

    override fun onMessage(sender: String, channel: String?, content: String) {
        Logger2.debug("ChatSessionViewModel", "message from $sender on $channel (background=$inBackground)")
    }
}
