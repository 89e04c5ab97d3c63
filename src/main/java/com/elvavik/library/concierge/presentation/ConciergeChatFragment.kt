/*
 * Runs a concierge chat screen: it sets up a vertical message list, sends typed text or
 * suggestions to ConciergeChatViewModel, and routes taps on list items to ConciergeActions for
 * navigation, RSVP, following and playback. The view model drives the screen through three feeds:
 * `items` replaces the adapter's list, `updates` refreshes single rows, and `streamChatUpdates`
 * sets the send button's activated state, which makes a tap stop the chat instead of sending.
 * `layoutManager` and `smoothScroller` are created in `inflateBinding` and shared by the keyboard
 * inset callback, the items observer and the scroll-to-bottom button, which all scroll to the last
 * row.
 */
package com.elvavik.library.concierge.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.view.AudioControllerButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ConciergeActions
import unnamed.ConciergeChatAdapter
import unnamed.ConciergeChatBinding
import unnamed.ConciergeChatListener
import unnamed.ConciergeChatViewModel
import com.elvavik.R
import unnamed.AndroidUiUtils
import unnamed.setDebouncedClickListener

@AndroidEntryPoint
class ConciergeChatFragment: Hilt_ConciergeChatFragment<ConciergeChatBinding>() {
    companion object

    /**
     * Lateinit; assigned in inflateBinding, so any scroll path that runs before that would throw.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * A single scroller instance reused for every scroll to the last row; each use resets its
     * target position before starting.
     */
    private lateinit var smoothScroller: RecyclerView.SmoothScroller

    @Inject
    lateinit var conciergeActions: ConciergeActions

    private val viewModel: ConciergeChatViewModel by viewModels()
    /**
     * Held for the fragment's whole life, so the same adapter is attached to every list inflated
     * by inflateBinding.
     */
    private val adapter = ConciergeChatAdapter()

    override fun canSetStatusBarColor(): Boolean = true

    // The layout has its own header (Back and New chat), so the container's bar is hidden.
    override fun canHaveToolbar(): Boolean = false

    override fun getScreenName(): String = "Ticket Concierge Screen"

    override fun getStatusBarColor(): Int = R.color.black_main

    override fun getToolbarTitle(): String = ""

    /**
     * Runs on every resume, not only the first, so connect is called again each time the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.connect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DISPATCH_MODE_CONTINUE_ON_SUBTREE lets child views still receive the inset animation
        // after this callback.
        ViewCompat.setWindowInsetsAnimationCallback(
            view,
            object : WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE) {
                override fun onProgress(
                    insets: WindowInsetsCompat,
                    runningAnimations: List<WindowInsetsAnimationCompat>,
                ): WindowInsetsCompat {
                    // onProgress fires on every animation frame, so the scroll below is restarted
                    // repeatedly while the keyboard moves.
                    if (runningAnimations.isEmpty()) return insets

                    for (item in runningAnimations) {
                        // Only animations that include the IME type trigger a scroll; the break
                        // means at most one scroll start per frame.
                        if ((item.typeMask and WindowInsetsCompat.Type.ime()) == 0) continue
                        val next = adapter.itemCount - 1
                        // Scrolls only with two or more items: with 5 items the target is 4, but
                        // one item gives 0 and an empty list gives -1, and neither scrolls.
                        if (next > 0) {
                            smoothScroller.targetPosition = next
                            layoutManager.startSmoothScroll(smoothScroller)
                        }
                        break
                    }

                    return insets
                }
            },
        )
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConciergeChatBinding {
        val binding = ConciergeChatBinding.inflate(
            inflater,
            container,
            false,
        )

        layoutManager = LinearLayoutManager(requireContext())
        // Despite the name, this scroller snaps the target row's end to the list's end (see
        // TopSmoothScroller).
        smoothScroller = TopSmoothScroller(requireContext())

        binding.chatList.layoutManager = layoutManager
        binding.chatList.adapter = adapter

        return binding
    }

    override fun initLayout(
        binding: ConciergeChatBinding,
        savedInstanceState: Bundle?,
    ) {
        // Starts in send mode; only streamChatUpdates turns activation on.
        binding.sendButton.isActivated = false
        binding.sendButton.setDebouncedClickListener {
            // Activated mirrors the value from streamChatUpdates, so the same button acts as stop
            // while that flow reports true.
            if (binding.sendButton.isActivated) {
                viewModel.stopChat()
            } else {
                val msg = binding.messageInput.text.toString().trim()
                // Whitespace-only input is ignored and left in the field; otherwise the field is
                // cleared and the keyboard hidden before sending.
                if (msg.isEmpty()) return@setDebouncedClickListener
                binding.messageInput.setText("")
                binding.messageInput.clearFocus()
                AndroidUiUtils.hideKeyboard(binding.messageInput)
                viewModel.sendMessage(msg)
            }
        }

        binding.backButton.setDebouncedClickListener {
            goBack()
        }

        binding.headerImage.setDebouncedClickListener {
            viewModel.resetChat()
        }

        viewModel.items.observe(viewLifecycleOwner)  {
            adapter.setItems(it)
            // The 200 ms delay means itemCount is read when the runnable fires, not when the list
            // is delivered.
            binding.sendButton.postDelayed({
                val next = adapter.itemCount - 1
                if (next > 0) {
                    smoothScroller.targetPosition = next
                    layoutManager.startSmoothScroll(smoothScroller)
                }
            }, 200)
        }

        // Each value is treated as a collection of row positions, each refreshed with
        // notifyItemChanged after a 200 ms delay.
        viewModel.updates.observe(viewLifecycleOwner) {
            binding.chatList.postDelayed({
                it.forEach(adapter::notifyItemChanged)
            }, 200)
        }

        // Mirror the activated state of the send button
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope, so collection stops when the view is
            // destroyed.
            viewModel.streamChatUpdates().collect {
                binding.sendButton.isActivated = it
            }
        }

        binding.chatList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int,
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Shown only when the list can still scroll down and no stream is active; this is
                // checked only on scroll state changes, so a change in activation alone does not
                // update it.
                binding.scrollToBottomButton.visibility = if (recyclerView.canScrollVertically(1) && binding.sendButton.isActivated.not()) View.VISIBLE else View.GONE
            }
        })

        binding.scrollToBottomButton.setDebouncedClickListener {
            val next = adapter.itemCount - 1
            if (next > 0) {
                smoothScroller.targetPosition = next
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }

        adapter.setListener(object: ConciergeChatListener {
            override fun onRsvpClicked(eventStub: EventStub) {
                conciergeActions.rsvpEvent(
                    baseActivity,
                    eventStub,
                )
            }

            override fun onArtistPlayClicked(artistPlayerButton: AudioControllerButton, artistStub: ArtistStub) {
                artistPlayerButton.toggleArtistPlayback(artistStub, PlaybackManager.getInstance().transportControls)
            }

            override fun onEventClicked(eventStub: EventStub) {
                conciergeActions.openEvent(
                    fragmentNavigator,
                    eventStub,
                    generateBitBundle()
                )
            }

            // Passes the opposite of the current attending flag as the new follow state, so a tap
            // toggles it.
            override fun onFollowFestivalClicked(festivalStub: FestivalStub, isAttending: Boolean) {
                conciergeActions.toggleFollowFestival(
                    requireContext(),
                    festivalStub.id,
                    festivalStub.festivalParentId,
                    !isAttending,
                )
            }

            override fun createArtistMenuListener() =
                conciergeActions.createArtistMenuListener(baseActivity)

            override fun onArtistClicked(artistStub: ArtistStub) {
                conciergeActions.openArtist(
                    fragmentNavigator,
                    artistStub,
                    generateBitBundle()
                )
            }

            // Suggestions are sent as given, without the trimming, empty check or input clearing
            // applied to typed messages.
            override fun onSuggestionClicked(query: String) {
                viewModel.sendMessage(query)
            }

            override fun onFestivalClicked(festivalStub: FestivalStub) {
                conciergeActions.openFestival(
                    fragmentNavigator,
                    festivalStub,
                    generateBitBundle()
                )
            }

            override fun onVenueClicked(venueStub: VenueStub) {
                conciergeActions.openVenue(
                    fragmentNavigator,
                    venueStub,
                    generateBitBundle()
                )
            }

            override fun onSeeAllClicked(text: String, searchQuery: SearchQuery) {
                conciergeActions.onSeeAllOfEntity(
                    fragmentNavigator,
                    text,
                    searchQuery,
                    generateBitBundle()
                )
            }
        })
    }

    /**
     * Aligns the target row's bottom edge with the list's bottom, so the last message appears
     * fully at the bottom rather than at the top.
     */
    class TopSmoothScroller(context: Context): LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_END
    }
}
