/*
 * Runs a live-stream player screen whose UI is built in Compose from a LivePlayerViewModel created
 * with the arguments set by newArguments and a SavedStateHandle. Playback, mute, up-next and chat
 * state flows from the view model drive the player, chat panel and join-chat dialogs, while button
 * clicks go back to the view model. Fragment lifecycle calls, orientation changes and
 * SurfaceHolder events are forwarded to the view model as they occur. The view model's navigation
 * events are collected while the view exists and either open the event page through a deep link or
 * relaunch the live player, finishing the current activity.
 */
package com.elvavik.library.live_player.ui

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.elvavik.library.core.compose.ThemedContent
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.PlaybackDetails
import com.elvavik.library.core.model.PlaybackStatusType
import com.elvavik.library.live_player.R
import com.elvavik.library.live_player.launchLivePlayer
import components.LiveChat
import components.LivePlayer
import components.LivePlayerLayout
import components.PlayerErrorContainer
import deeplink.openDeepLink
import dialogs.LoadingDialog
import dialogs.TextInputDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import state.JoinChatState
import state.MuteState
import state.NavigationEvent
import state.PlaybackState
import viewmodel.LivePlayerViewModel

class LivePlayerComposeFragment : BaseComposeFragment(), SurfaceHolder.Callback {

    companion object {
        private val TAG: String = LivePlayerComposeFragment::class.java.simpleName

        /**
         * The keys written here must match the ones read by the lazy delegates below; artist and
         * previousConnectionId may be null.
         */
        fun newArguments(eventId: Int, artist: ArtistStub?, playbackDetails: PlaybackDetails, previousConnectionId: String?): Bundle {
            return Bundle().apply {
                putParcelable("artist", artist)
                putInt("event_id", eventId)
                putParcelable("playback_details", playbackDetails)
                putString("previous_connection_id", previousConnectionId)
            }
        }
    }

    override fun getScreenName(): String = "Live Player Screen"
    override fun getStatusBarColor(): Int = android.R.color.black
    /**
     * Read inside the factory lambda, which first runs when viewModel is first touched, in
     * onCreate via updateOrientation, so injection has to have happened by then or lateinit access
     * throws.
     */
    @Inject
    lateinit var livePlayerViewModelFactory: LivePlayerViewModel.Factory

    private val playbackDetails: PlaybackDetails? by lazyArgumentParcelable("playback_details")
    private val artist: ArtistStub? by lazyArgumentParcelable("artist")
    private val eventId: Int by lazyArgumentInt("event_id")
    private val previousConnectionId: String? by lazyArgumentString("previous_connection_id")

    /**
     * The fragment's arguments become the default state of the SavedStateHandle passed to the
     * factory, and the created instance is kept across configuration changes.
     */
    private val viewModel: LivePlayerViewModel by viewModels(
        factoryProducer = {
            object : AbstractSavedStateViewModelFactory(this, this@LivePlayerComposeFragment.arguments){
                /**
                 * The cast assumes the only class ever requested through this factory is
                 * LivePlayerViewModel.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    return livePlayerViewModelFactory.create(
                        eventId,
                        artist,
                        playbackDetails,
                        previousConnectionId,
                        handle
                    ) as T
                }


            }
        }
    )

    override fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
            // Each collectAsState subscribes for the composition's lifetime, so any emission
            // recomposes the content that reads its value.
            val chatStatus = viewModel.chatStatus.collectAsState()
            val muteState = viewModel.muteState.collectAsState()
            val playerState  = viewModel.playerState.collectAsState()
            val upNextState = viewModel.upNextState.collectAsState()
            val chatState = viewModel.chatState.collectAsState()
            val chatVisible = viewModel.chatVisible.collectAsState()
            val chatUserState = viewModel.chatUserState.collectAsState()

            ThemedContent(true) {
                // chatStatus holds a PlaybackState; an Error value swaps the player for the error
                // UI, whose reload action goes to the view model.
                PlayerErrorContainer(
                    chatStatus.value is PlaybackState.Error,
                    viewModel::onReloadClicked
                ) {
                    LivePlayerLayout(
                        { modifier ->
                            LivePlayer(
                                viewLifecycleOwner,
                                chatStatus.value == PlaybackState.Loading,
                                chatStatus.value == PlaybackState.Buffering,
                                viewModel::onPlayButtonClicked,
                                muteState.value == MuteState.MUTED,
                                viewModel::onMuteButtonClicked,
                                upNextState.value.isChatVisible,
                                viewModel::onChatToggleClicked,
                                viewModel.isChatAvailable && upNextState.value.isLandscape,
                                chatStatus.value is PlaybackState.Ended,
                                viewModel.artistStub,
                                playerState.value,
                                viewModel::onUpNextDismissed,
                                viewModel::onUpNextBannerClicked,
                                chatVisible.value,
                                viewModel::onPlayerTouched,
                                this@LivePlayerComposeFragment,
                                modifier
                            )
                        },
                        { modifier ->
                            LiveChat(
                                viewLifecycleOwner,
                                chatState.value,
                                { activity?.onBackPressedDispatcher?.onBackPressed() },
                                viewModel::onJoinChatClicked,
                                modifier
                            )
                        },
                        upNextState.value
                    )

                    // Join-chat dialogs are drawn over the layout; Hidden and any state not
                    // matched here show nothing, and EnterName prefills the current user name and
                    // shows its error message.
                    when (val joinChat = chatUserState.value) {
                        JoinChatState.Hidden -> {}
                        is JoinChatState.EnterName -> TextInputDialog(
                            stringResource(R.string.youll_be_chatting_as),
                            "user1234",
                            joinChat.userName,
                            viewModel::onJoinChatPopupDismissed,
                            viewModel::submitChatUserName,
                            errorMessage = joinChat.errorMessage
                        )
                        JoinChatState.Joining -> LoadingDialog()
                        else -> {}
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Orientation is pushed once at creation and again on every configuration change, so the
        // view model's landscape flag stays current.
        updateOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the first access of viewModel, which creates it through the injected factory.
        updateOrientation(resources.configuration.orientation)
    }


    override fun onPause() {
        super.onPause()

        // The view model is told it stopped as soon as the fragment pauses, so a paused but still
        // visible screen is treated as stopped.
        viewModel.onPaused()
        viewModel.onStopped()
    }

    override fun onResume() {
        super.onResume()

        // The calls mirror onPause in reverse order, and onAttached is sent on every resume, not
        // only the first.
        viewModel.onStarted()
        viewModel.onResumed()
        viewModel.onAttached()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.navigationEvents.collect { event ->
                Logger.log(TAG, "navigationEvents", event)

                // Events arriving while the view is below STARTED are logged and dropped, not kept
                // for later.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    when (event) {
                        is NavigationEvent.OpenEventPage -> openEventPage(event.eventId, event.trigger)
                        is NavigationEvent.RouteToPlayer -> routeToPlayer(event.playbackDetails, event.event)
                    }
                }
            }
        }
    }

    /**
     * Size and format changes need no handling because the same surface stays in use.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // NO-OP
    }
    override fun surfaceCreated(holder: SurfaceHolder) {
        viewModel.setSurface(holder.surface)
    }
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Clearing the surface keeps the view model from drawing to a surface that no longer
        // exists.
        viewModel.setSurface(null)
    }

    // Tells the view model whether the screen is in landscape; other orientations are ignored
    private fun updateOrientation(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> viewModel.onOrientationChanged(false)
            Configuration.ORIENTATION_LANDSCAPE -> viewModel.onOrientationChanged(true)
        }
    }

    /**
     * The activity is finished before the deep link is opened from it; nothing happens when the
     * fragment is detached.
     */
    private fun openEventPage(eventId: Int, trigger: String?) {
        activity?.run {
            finish()
            // The event id is formatted with %s, so 42 becomes path segment 42.
            val eventPageLink = String.format("https://www.events.example/e/%s?came_from=206", eventId)
            val uriBuilder = Uri.parse(eventPageLink).buildUpon()
            // With eventId 42 and trigger "banner", the link gains trigger=banner after the
            // existing came_from parameter; a null trigger adds nothing.
            if (trigger != null) {
                uriBuilder.appendQueryParameter("trigger", trigger)
            }
            openDeepLink(this, uriBuilder.build())
        }
    }

    private fun routeToPlayer(playback: PlaybackDetails, event: EventStub) {
        activity?.run {
            // Only LIVE playback relaunches the player for the new event, finishing this activity
            // first.
            if (playback.playbackStatusType == PlaybackStatusType.LIVE) {
                finish()

                launchLivePlayer(
                    this,
                    event.id,
                    event.artistStub,
                    playback
                )
            } else {
                // Any other status falls back to the event page, which also finishes this
                // activity.
                openEventPage(event.id, null)
            }
        }
    }
}
