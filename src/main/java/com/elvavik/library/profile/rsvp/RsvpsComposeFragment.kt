/*
 * Shows lists of events and event stubs with Jetpack Compose inside a Hilt-injected fragment. The
 * fragment supplies a ComposeView as its root view, and that view's content collects the view
 * model's uiState into Compose State under AppTheme and a Scaffold. Each emission is unpacked into
 * events, stubs, and loading and refreshing flags. These go to RsvpListContent together with
 * callbacks into the view model for paging, refreshing and opening an event.
 */
package com.elvavik.library.profile.rsvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.elvavik.library.core.model.EventStub
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppTheme
import unnamed.ConcertTabEvents
import unnamed.EventListUiState
import unnamed.EventListViewModel
import unnamed.RsvpListContent

@AndroidEntryPoint
class RsvpsComposeFragment : Hilt_RsvpsComposeFragment() {
    private val viewModel: EventListViewModel by viewModels()

    /**
     * The root view is built in inflateRootView, so no layout resource id is returned.
     */
    override fun getLayoutResId(): Int = 0

    override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View =
        ComposeView(requireContext()).apply {
            onComposeView(this)
        }

    override fun getScreenName(): String = ConcertTabEvents.concertTabName("rsvps")

    /**
     * Nothing to set up here, since all the UI comes from the composition set in onComposeView.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
    }

    private fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
            composeRoot()
        }
    }

    @Composable
    private fun composeRoot() {
        val state   = viewModel.uiState.collectAsState()
        // Remembered at the root and passed down, so the scroll position survives recomposition
        // when uiState changes.
        val listState = rememberLazyListState()

        AppTheme {
            composeScaffold(state, listState)
        }
    }

    @Composable
    private fun composeScaffold(uiState: State<EventListUiState>, listState: LazyListState) {
        Scaffold(
            content = {
                composeContent(uiState, listState)
            }
        )
    }

    @Composable
    private fun composeContent(state: State<EventListUiState>, listState: LazyListState) {
        // Reading value inside this function makes it recompose on each new uiState.
        val uiState = state.value

        val events  = uiState.events
        val stubs   = uiState.stubs
        // A tapped stub is first tracked with analytics, then handed to the view model's actions
        // to open that event.
        val openEventDetails = { stub: EventStub ->
            analyticsHelper.track(ConcertTabEvents.selectEvent())
            viewModel.actions.openEvent(fragmentNavigator, stub, generateBitBundle())
        }

        val loadingMore     = uiState.isLoadingMore
        // loadMore's Boolean result is ignored by the list
        val loadMoreTrigger: () -> Unit = viewModel::loadMore
        val isRefreshing    = uiState.isRefreshing
        val onRefresh       = viewModel::refresh

        RsvpListContent(listState, events, stubs, openEventDetails, loadingMore, loadMoreTrigger, isRefreshing, onRefresh)
    }

    companion object {
        val TAG: String = RsvpsComposeFragment::class.java.simpleName
    }
}
