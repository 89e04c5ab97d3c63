/*
 * A fragment that lists an artist's past events in a SimpleList with pull-to-refresh and load-more
 * paging. It is backed by a PastEventsViewModel that the injected factory builds for the artist
 * id. newInstance stores the artist id, optional artist and optional BitBundle in the arguments,
 * and lazy delegates read them back. initLayout wires refresh, paging and item clicks to the view
 * model and repository, and subscribes the adapter and refresh indicator to the view model's
 * streams for the life of the view.
 */
package com.elvavik.library.artist_events_ui.artist.past

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.EventAdapter
import unnamed.SimpleListBinding
import com.elvavik.R
import unnamed.observeOnMain

@AndroidEntryPoint
class ArtistPastEventsFragment : Hilt_ArtistPastEventsFragment<SimpleListBinding>() {
    companion object {
        private val TAG = ArtistPastEventsFragment::class.java.simpleName

        /**
         * The "artist_id" and "artist" keys must match the lazy argument delegates below. A null
         * artist is simply left out, and the toolbar title then falls back to the past events
         * string.
         */
        fun newInstance(artistId: Int, baseArtist: ArtistStub?, bitBundle: BitBundle?): ArtistPastEventsFragment {
            val args = Bundle()
            val fragment = ArtistPastEventsFragment()
            args.putInt("artist_id", artistId)
            if (baseArtist != null) {
                args.putParcelable("artist", baseArtist)
            }
            if (bitBundle != null) {
                bitBundle.writeToBundle(args)
            }

            fragment.arguments = args
            return fragment
        }

        /**
         * Navigation goes through the view model's repository and passes a freshly generated
         * BitBundle to the event screen.
         */
        private fun onEventClicked(owner: ArtistPastEventsFragment, item: EventStub, position: Int) {
            owner.viewModel.repository.onNavigateToEvent(owner.baseActivity, owner.fragmentNavigator, item.id, item, owner.generateBitBundle())
        }

        /**
         * The return value tells the list whether a load was started, so it returns false once the
         * view model reports no more pages.
         */
        private fun loadMore(owner: ArtistPastEventsFragment): Boolean {
            return if (owner.viewModel.hasMore()) {
                owner.viewModel.loadMore()
                true
            } else {
                false
            }
        }

        /**
         * Always reports true, so a refresh is always accepted.
         */
        private fun refreshList(owner: ArtistPastEventsFragment): Boolean {
            owner.viewModel.refresh()
            return true
        }
    }

    /**
     * Hilt injects this field, and because viewModels is lazy the factory below only reads it on
     * first access of viewModel.
     */
    @Inject lateinit var presenterFactory: PastEventsViewModel.ViewModelFactory
    private val artistId: Int by lazyArgumentInt("artist_id")
    private val artist: ArtistStub? by lazyArgumentParcelable("artist")
    val viewModel: PastEventsViewModel by viewModels {
        // The SavedStateHandle is not passed on, so the view model receives only artistId. The
        // unchecked cast assumes the factory's result matches the requested class.
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                return presenterFactory.create(artistId) as T
            }
        }
    }
    /**
     * Held by the fragment rather than the view, so the same adapter is reused when the view is
     * recreated.
     */
    val adapter by lazy { EventAdapter() }

    override fun getScreenName(): String? {
        return null
    }

    override fun getToolbarTitle(): String {
        return artist?.name ?: getString(R.string.past_events)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SimpleListBinding {
        return SimpleListBinding.inflate(inflater, container, false)
    }

    override fun initLayout(binding: SimpleListBinding, savedInstanceState: Bundle?) {
        binding.list.setUp(SimpleList.newBuilder()
            .setRefreshCheck { refreshList(this) }
            .setLayoutManager(LinearLayoutManager(context))
            .setAdapter(adapter)
            .setLoadMoreCheck { loadMore(this) }
            .build())

        adapter.setItemClickListener { item, position -> onEventClicked(this, item as EventStub, position) }

        // Both streams are observed on the main thread and disposed when the view is destroyed, so
        // no callback reaches a released binding. The safe calls on viewBinding skip the refresh
        // update if the binding is already gone.
        val itemsDisposable = viewModel.listObservable.observeOnMain().subscribe { adapter.setItems(it.items, it.hasMore, true) }
        disposeOnDestroyView(itemsDisposable)
        val loadingDisposable = viewModel.loadingObservable.observeOnMain().subscribe { viewBinding?.list?.finishRefresh(it) }
        disposeOnDestroyView(loadingDisposable)
    }
}
