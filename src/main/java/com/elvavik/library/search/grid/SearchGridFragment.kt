/*
 * Shows a tile grid backed by a cache, with swipe to refresh, kept scroll position, click and
 * visibility analytics, and entry points to search, sponsored tiles and the chat bot. initLayout
 * builds a TileGridDelegate, subscribes to cache updates that replace the tiles field and redraw
 * the visible tiles, and feeds visible tile positions through TileChangeTracker so each newly
 * visible tile is recorded once. tileLoader is created partway through initLayout, and
 * readSponsorArgument and the click handlers need it to be set. Each Rx subscription is added to
 * disposablesForOnDestroyView.
 */
package com.elvavik.library.search.grid

import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.Tile
import com.elvavik.library.core.screen.search.model.TileSponsorData
import com.elvavik.library.core.util.BitBundle
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Objects
import javax.inject.Inject
import com.elvavik.R
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.BoundsLayoutHelper
import unnamed.ConciergeEvents
import unnamed.DisposableViewModel
import unnamed.Log2
import unnamed.RxSchedulers
import unnamed.SearchActions
import unnamed.TileActions
import unnamed.TileCache
import unnamed.TileGridDelegate
import com.elvavik.R.id as ViewIds
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observable
import unnamed.setDebouncedClickListener
import io.reactivex.rxjava3.kotlin.subscribeBy

class SearchGridFragment : Hilt_SearchGridFragment {
    private val viewModel: SearchGridViewModel by viewModels()

    /**
     * Null until initLayout creates it; callers that use the safe call do nothing before then.
     */
    var tileLoader: TileActions? = null
        private set

    /**
     * Written by the scroll listener and read back in initLayout, so a recreated view scrolls to
     * where the old one was while this fragment instance lives.
     */
    val scrollPosition = Point()
    /**
     * Holds the last successful cache response; visible positions from the grid delegate are used
     * as indexes into this list.
     */
    var tiles: List<Tile>? = ArrayList()

    override fun getScreenName(): String = "Search Tab - Tile Grid"

    override fun getLayoutResId(): Int = R.layout.fragment_search_grid

    override fun getStatusBarColor(): Int = R.color.search_grid_status_bar

    override fun isBackButtonVisible(): Boolean = false

    override fun getToolbarTitle(): String? = null

    constructor() : super()

    override fun initLayout(savedInstanceState: Bundle?) {
        val searchChatBotButton: View = requireViewById(ViewIds.searchEntryButton)
        val searchTextView: TextView = requireViewById(ViewIds.searchTextView)
        val refreshLayout: SwipeRefreshLayout = requireViewById(ViewIds.swipeRefreshLayout)
        val scrollView: NestedScrollView = requireViewById(ViewIds.scrollView)
        val coordinatorLayout: ConstraintLayout = requireViewById(ViewIds.tileContainer)
        val boundsLayoutHelper: BoundsLayoutHelper =
            BoundsLayoutHelper(coordinatorLayout)
        val gridDelegate = TileGridDelegate(coordinatorLayout, boundsLayoutHelper)
        val point = Point()
        // The window's display size in pixels is given to the delegate before any tiles are set.
        baseActivity.getWindowManager().getDefaultDisplay()
            .getSize(point)
        gridDelegate.setDisplaySize(point)
        val cache = this.viewModel.repository
        val updates = cache.getUpdates()
        // Both callbacks stop the refresh spinner; an unsuccessful update leaves the current tiles
        // and grid unchanged.
        val cacheSubscription = updates.subscribeBy(
            onError = { e ->
                refreshLayout.isRefreshing = false
                Log2.logThrowable(false, TAG, e)
            },
            onNext = { update ->
                refreshLayout.isRefreshing = false
                if (update.isSuccessful) {
                    val response = update.requireResponse()
                    this.tiles = response
                    gridDelegate.setTiles(response, true)
                    // Recomputes visibility at the current offset so new tiles count as visible
                    // without waiting for a scroll.
                    gridDelegate.updateVisibleTiles(scrollView, scrollView.getScrollX(), scrollView.getScrollY())
                }
            }
        )

        this.disposablesForOnDestroyView.add(cacheSubscription)
        // Runs only after the update subscription above is in place.
        cache.refreshIfExpired(this.baseActivity)
        refreshLayout.setOnRefreshListener()
        {
            // A swipe always requests tiles, whether or not the cache has expired.
            this.viewModel.repository.requestTiles(this.mActivity)
        }
        val creator = this.baseActivity
        this.tileLoader = TileActions(
            Objects.requireNonNull(creator),
            this,
            viewModel.conciergeNavigator
        )
        gridDelegate.setOnTileClickListener { tile: Tile ->
            analyticsHelper.trackEvent(AnalyticsEvents.SearchTab.tileClicked(tile.getFormattedTitle(this.mActivity)))
            // The action label uses the campaign name and falls back to the unformatted title when
            // it is null.
            analyticsHelper.trackAction("Tile Click", tile.campaignName ?: tile.unformattedTitle)
            openTile(tile)
            this.tileLoader?.openTile(tile, null, this.generateBitBundle())
        }
        searchTextView.setOnClickListener {
            analyticsHelper.trackEvent(AnalyticsEvents.SearchTab.searchEntryClicked())
            // Sends the text field's current contents, while the entry button below sends the
            // fixed label "Search Entry"; both open the same all-events search.
            analyticsHelper.trackAction("Text Field Click", searchTextView.text.toString())
            this.tileLoader?.openSearch(
                SearchQuery.newAllEventsSearchBuilder().build(),
                true,
                this.generateBitBundle().derive(null)
            )
        }
        searchChatBotButton.setOnClickListener {
            analyticsHelper.trackEvent(AnalyticsEvents.SearchTab.searchEntryClicked())
            analyticsHelper.trackAction("Text Field Click", "Search Entry")
            this.tileLoader!!.openSearch(
                SearchQuery.newAllEventsSearchBuilder().build(),
                true,
                this.generateBitBundle().derive(null)
            )
        }
        // Restores the saved offset first, then recomputes visibility for it.
        scrollView.scrollTo(this.scrollPosition.x, this.scrollPosition.y)
        gridDelegate.updateVisibleTiles(scrollView, scrollView.getScrollX(), scrollView.getScrollY())
        scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { view, scrollPositionX, scrollPositionY, _, _ ->
                this.scrollPosition.x = scrollPositionX
                this.scrollPosition.y = scrollPositionY
                gridDelegate.updateVisibleTiles(view, scrollPositionX, scrollPositionY)
            }
        )
        // A new tracker per initLayout starts with no seen positions, so every visible tile on a
        // recreated view counts as newly added again.
        val tileChangeTracker = TileChangeTracker()
        val disposables = this.disposablesForOnDestroyView
        val changeSubscription = gridDelegate.visibleTilePositions()
            .distinctUntilChanged()
            .compose(tileChangeTracker)
            .compose(RxSchedulers.schedulersTransformer())
        // Each newly visible position is recorded as a view only if it indexes into tiles; with 10
        // tiles and added [3, 12], only position 3 is tracked, and nothing is tracked while tiles
        // is empty.
        val rxUtilsResult = changeSubscription.subscribeBy(
            onError = { e -> Log2.logError(TAG, e) },
            onNext = { tileDiff ->
                val size = this.tiles?.size ?: 0
                if (size > 0) {
                    for (position in tileDiff.added) {
                        if (position >= 0 && position < size) {
                            openTileSponsored(this.tiles?.get(position))
                        }
                    }
                }
            }
        )
        disposables.add(rxUtilsResult)

        // Recomputes visibility once the diff subscription exists, so the positions on screen now
        // can reach the tracker.
        gridDelegate.updateVisibleTiles(scrollView, scrollView.getScrollX(), scrollView.getScrollY())
        // Runs after tileLoader is assigned, which opening a sponsored tile needs.
        readSponsorArgument()
        updateChatBotButton()
        // Emitted values are ignored; the chat bot button is refreshed when the stream fails.
        this.disposablesForOnDestroyView
            .add(
                ConciergeEvents.changes().observeOn(RxSchedulers.observerScheduler())
                    .subscribe(
                        { _: Boolean -> },
                        { updateChatBotButton() }
                    )
            )
    }

    /**
     * Consumes the sponsor argument once: the key is removed after reading, so a later initLayout
     * on the same arguments does not open the sponsored tile again. From API 33 the class-typed
     * getParcelable overload is used.
     */
    fun readSponsorArgument() {
        var sponsorData: TileSponsorData? = null
        val arguments = getArguments()
        if (arguments != null && arguments.containsKey("tile.sponsor.data")) {
                sponsorData = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    arguments.getParcelable<TileSponsorData?>("tile.sponsor.data")
                } else {
                    arguments.getParcelable<TileSponsorData?>("tile.sponsor.data", TileSponsorData::class.java)
                }
            arguments.remove("tile.sponsor.data")
        }
        if (sponsorData != null) {
            val tileLoader = this.tileLoader
            if (tileLoader != null) {
                tileLoader.openSponsoredTile(null, sponsorData, this.generateBitBundle())
            }
        }
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE; the debounced click listener is set again
     * on every call, whether or not the button is shown.
     */
    private fun updateChatBotButton() {
        val chatBotButton: View? = findViewById<View?>(ViewIds.chatBotButton)
        if (chatBotButton != null) {
            val navigator = this.viewModel.conciergeNavigator
            val isChatEnabled: Boolean = navigator.canShowChatBot()
            val visibility = if (isChatEnabled) 0 else 8
            chatBotButton.setVisibility(visibility)
            chatBotButton.setDebouncedClickListener {
                this.viewModel.conciergeNavigator.openConciergeActivity(this.baseActivity)
            }
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
    }

    fun openTile(tile: Tile?) {
        if (tile != null) {
            // Records a click only; opening the tile is done by the caller through tileLoader.
            AnalyticsTracker.trackTileClick(this.mActivity, tile, null)
        }
    }

    fun openTileSponsored(tile: Tile?) {
        if (tile != null) {
            // Records a tile view, not a click, and opens nothing.
            AnalyticsTracker.trackTileView(this.mActivity, tile, null)
        }
    }

    /**
     * Turns each list of visible positions into a diff against the previous list and drops diffs
     * with no change. Example: previous [1, 2, 3], next [2, 3, 4] gives added [4], removed [1].
     * The working lists are fields, so streams composed through the same instance share them.
     */
    class TileChangeTracker : ObservableTransformer<List<Int>, TileDiff> {

        private val seenIds = HashSet<Int>()

        private val addedIds = mutableListOf<Int>()


        private val retainedIds = mutableListOf<Int>()

        private val removedIds = mutableListOf<Int>()

        override fun apply(upstream: Observable<List<Int>>): ObservableSource<TileDiff> {
            val observable = upstream.map { idList ->
                this.addedIds.clear()
                this.retainedIds.clear()
                this.removedIds.clear()
                // Ids are checked against seenIds, which holds the previous list until it is reset
                // below, so an unseen id repeated within one list is added twice.
                idList.forEach { id ->
                    when {
                        !this.seenIds.contains(id) -> this.addedIds.add(id)
                        else -> this.retainedIds.add(id)
                    }
                }


                // Previously seen ids missing from this emission are the removed ones.
                this.seenIds.forEach {
                    when {
                       !this.retainedIds.contains(it) -> this.removedIds.add(it)
                    }
                }
                // seenIds is rebuilt from the latest list only, so each diff compares just two
                // consecutive emissions.
                this.seenIds.clear()
                // The diff holds copies of these lists, so it stays valid after they are cleared at
                // the start of the next emission.
                val tileDiff = TileDiff.create(this.addedIds.toList(), this.removedIds.toList())
                     this.seenIds.addAll(idList)
                tileDiff
            }
              // Drops diffs with nothing added or removed, such as an identical list or an empty
              // first list.
              val filtered = observable.filter{ tileDiff ->
                tileDiff.isChanged
            }
            return filtered
        }
    }

    class TileDiff {
        val added: List<Int>
        val removed: List<Int>

        constructor(added: List<Int>, removed: List<Int>) {
            this.added = added
            this.removed = removed
        }

        /**
         * True when at least one position was added or removed.
         */
        val isChanged: Boolean
            get() = !this.isEmpty()

        fun isEmpty(): Boolean {
            return this.added.isEmpty() && this.removed.isEmpty()
        }

        companion object {
            fun create(added: List<Int>, removed: List<Int>): TileDiff {
                return TileDiff(added, removed)
            }
        }
    }

    /**
     * Obtained through viewModels(), so the cache and navigator outlive configuration changes and
     * are reused when the view is rebuilt.
     */
    @HiltViewModel
    class SearchGridViewModel @Inject internal constructor(
        val repository: TileCache,
        val conciergeNavigator: SearchActions
    ) : DisposableViewModel()

    companion object {
        private val TAG: String = SearchGridFragment::class.java.getSimpleName()

        @JvmStatic
        fun newInstance(): SearchGridFragment {
            return SearchGridFragment()
        }

        /**
         * Writes the sponsor data under the key readSponsorArgument reads. The attribution bundle
         * is written only when sponsor data is present; with null sponsor data the result is an
         * empty bundle.
         */
        fun createArguments(
            sponsorData: TileSponsorData?,
            attribution: BitBundle?
        ): Bundle {
            val args = Bundle()
            if (sponsorData != null) {
                args.putParcelable("tile.sponsor.data", sponsorData)
                attribution?.writeToBundle(args)
            }
            return args
        }
    }
}
