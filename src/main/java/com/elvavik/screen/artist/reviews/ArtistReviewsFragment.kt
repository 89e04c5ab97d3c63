/*
 * Shows a paged, refreshable list of reviews for the artist whose id is in the fragment's
 * arguments. initLayout sets up the list view and, only when no updater exists yet, creates an
 * ArtistReviewsUpdater, subscribes to its stream on the main thread and asks it for a first
 * refresh. Each update toggles the refresh spinner, replaces the adapter's items and stores the
 * more-pages flag that gates load-more. Pull-to-refresh and scroll-to-end both call fetch on that
 * same updater. A like tap goes from the adapter's row footer through onLike to the API, and the
 * row is redrawn only after the server accepts it.
 */
package com.elvavik.screen.artist.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.base.BaseKotlinChildBindingFragment
import com.elvavik.library.core.model.ReviewFeedItem
import com.elvavik.library.core.model.SimpleApiCall
import com.elvavik.library.core.model.feed.FeedItemInterface
import com.elvavik.library.artist_events_ui.reviews.ReviewsApi
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import unnamed.ActionDispatcher
import unnamed.ApiCallback
import unnamed.ApiError
import unnamed.ArtistReviewsBinding
import unnamed.ArtistReviewsUpdater
import unnamed.BaseItemAdapter
import unnamed.BitApiClient
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.ErrorUpdate
import unnamed.FeedActionPresenter
import unnamed.FeedEventListener
import unnamed.FeedItemOptions
import unnamed.FeedCache
import unnamed.FeedImageLoader
import unnamed.FeedItemViewFactory
import unnamed.FeedRepository
import unnamed.FixedImageSizeEstimate
import unnamed.ImageSizeEstimate
import unnamed.FragmentNavigation
import unnamed.FragmentTransactionOptions
import unnamed.ItemsHolder
import unnamed.LoadingResult
import unnamed.Log2
import unnamed.MenuActionListener
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import unnamed.RxSchedulers
import unnamed.SpacingDecoration
import unnamed.ValueUpdate
import unnamed.WebViewTarget

class ArtistReviewsFragment : BaseKotlinChildBindingFragment<ArtistReviewsBinding>() {

    /**
     * Read lazily from the argument key that create writes, so the fragment should be built
     * through create.
     */
    private val artistId by lazyArgumentInt(ARTIST_ID)
    /**
     * Built on first use, which happens in initLayout; the baseActivity!! throws if the fragment
     * is not attached to an activity at that point.
     */
    private val adapter by lazy {
        val feedIntentRouter = FeedActionPresenter(
            baseActivity,
            this,
            fragmentNavigator,
            "ArtistReviewsFeed",
            generateBitBundle()
        )
        ArtistReviewsAdapter(baseActivity!!,
            feedIntentRouter,
            ::onLike
        )
    }
    /**
     * Stays null until the first initLayout; the null check there ensures one subscription and one
     * initial refresh per fragment instance, even if the view is inflated again.
     */
    private var fetcher: ArtistReviewsUpdater? = null
    /**
     * Starts true so the first load-more is allowed; each ValueUpdate overwrites it with the
     * holder's flag.
     */
    private var hasMore = true

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ArtistReviewsBinding {
        return ArtistReviewsBinding.inflate(inflater, container, false)
    }

    override fun initLayout(binding: ArtistReviewsBinding, savedInstanceState: Bundle?) {
        FeedActionPresenter(
            baseActivity,
            this,
            this,
            null,
            generateBitBundle()
        )
        // The title is the text shown when the list is empty; the two checks return whether a
        // request was started.
        binding.simpleListView.setUp(
            SimpleList.newBuilder()
                .setAdapter(adapter)
                .setAutoHideSpinner(true)
                .setTitle(getString(R.string.no_memories_have_been_shared))
                .setLoadMoreCheck { loadMoreFeed() }
                .setRefreshCheck { refreshFeed() }
                .build())
        binding.simpleListView.recyclerView.addItemDecoration(SpacingDecoration(requireContext()))
        if (fetcher == null) {
            val newFetcher = ArtistReviewsUpdater(
                artistId,
                BitApiClient.getSharedRetrofit().create(ReviewsApi::class.java),
                RxSchedulers.io()
            )
            fetcher = newFetcher
            // observeOn moves every update to the main thread, because the handlers below touch
            // views and the adapter.
            val observable = newFetcher.observable
                .observeOn(RxSchedulers.mainThread())
                .doOnSubscribe {
                    Log2.logNotice(
                        "ValueFetcher",
                        "observeOnMainThreadWhen",
                        "doOnSubscribe"
                    )
                }
            // disposeOnDestroy ties the subscription to the fragment's lifetime; viewBinding is
            // read with ?. because an update can arrive while no view exists.
            disposeOnDestroy(
                observable.subscribeBy(onError = { throwable ->
                    viewBinding?.simpleListView?.setRefreshing(false)
                    Log2.logDebug(
                        TAG,
                        throwable
                    )
                }, onNext = { updates ->
                    try {
                        // ValueUpdate ends the spinner and replaces all items, LoadingResult
                        // starts the spinner, ErrorUpdate ends it and logs; any other update type
                        // is ignored.
                        when (updates) {
                            is ValueUpdate<*> -> {
                                val items = updates.value() as ItemsHolder
                                viewBinding?.simpleListView?.setRefreshing(false)
                                hasMore = items.flag
                                // A null item list becomes an empty list. If flag is false,
                                // hasMore becomes false and later scrolls to the end send no
                                // LOAD_MORE request.
                                adapter.setItems((items.items as List<ReviewFeedItem>?) ?: emptyList(), items.flag, false)
                            }
                            is LoadingResult<*> -> viewBinding?.simpleListView?.setRefreshing(true)
                            is ErrorUpdate<*> -> {
                                viewBinding?.simpleListView?.setRefreshing(false)
                                Log2.logDebug(
                                    TAG,
                                    updates.throwable
                                )
                            }
                        }
                    } catch (ex: Throwable) {
                        // Fatal errors are rethrown; any other exception from handling one update
                        // is reported and the subscription keeps receiving later updates.
                        Exceptions.throwIfFatal(ex)
                        Log2.reportErrorWithMessage("ValueFetcher", ex)
                    }
                })
            )
            // Issued after subscribing, so the first result reaches the handler above.
            fetcher?.fetch(SimpleApiCall.REFRESH)
        }
    }

    /**
     * Always reports that a refresh was started, even while fetcher is still null.
     */
    private fun refreshFeed(): Boolean {
        fetcher?.fetch(SimpleApiCall.REFRESH)
        return true
    }

    /**
     * Returns false without a request once the last page said there is no more data.
     */
    private fun loadMoreFeed(): Boolean {
        if (hasMore) {
            fetcher?.fetch(SimpleApiCall.LOAD_MORE)
            return true
        }
        return false
    }

    override fun getScreenName(): String {
        return "Artist Memories Screen"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.fan_reviews)
    }

    override fun tryToAddFragmentOnTop(fragment: BaseChildFragment?, transactionOptions: FragmentTransactionOptions?): Boolean {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, transactionOptions)
    }

    override fun tryToReplaceSelfWithFragment(fragment: BaseChildFragment?, transactionOptions: FragmentTransactionOptions?): Boolean {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, transactionOptions)
    }

    /**
     * Sends the new like state and returns true at once, before any response. On success the item
     * is changed in place: isLiked true adds 1 to the count, false subtracts 1, and
     * notifyItemChanged(index) rebinds that row. On error only a log is written, so the item keeps
     * its old state.
     */
    private fun onLike(item: FeedItemInterface, isLiked: Boolean, index: Int): Boolean {
        BitApiClient.fromContext(mActivity).updateLikeStatus(
            item.idForLikingAndCommenting,
            isLiked,
            object : ApiCallback<JsonObject>() {
                override fun onSuccess(call: Call<JsonObject>, response: Response<JsonObject>) {
                    item.setIsLikedByUser(isLiked)
                    item.incrementLikeCountByAmount(if (isLiked) 1 else -1)
                    adapter.notifyItemChanged(index)
                }

                override fun onError(call: Call<JsonObject>, error: ApiError) {
                    Log2.logDebug(TAG, error.throwable)
                }
            }
        )
        return true
    }

    /**
     * Each row is a bare FrameLayout that is refilled on every bind with a view built by the feed
     * view factory for that review.
     */
    class ArtistReviewsAdapter : BaseItemAdapter<ReviewFeedItem, RecyclerView.ViewHolder> {

        companion object {
            private fun handleLikeClick(
                adapter: ArtistReviewsAdapter,
                holder: RecyclerView.ViewHolder,
                feedItem: FeedItemInterface,
                isLiked: Boolean
            ): Boolean {
                // The position is read at click time; RecyclerView gives NO_POSITION (-1) when the
                // holder is no longer bound to an item.
                return adapter.likeListener(feedItem, isLiked, holder.bindingAdapterPosition)
            }
        }

        private val activity: BaseActivity
        /**
         * Built once with default settings and applied to every row view.
         */
        private val options = FeedItemOptions.builder().build()

        private val feedIntentRouter: FeedEventListener?
        private val sizeEstimate: ImageSizeEstimate
    private val viewFactory: FeedItemViewFactory
        private val likeListener: (FeedItemInterface, Boolean, Int) -> Boolean

        constructor(
            activity: BaseActivity,
            feedIntentRouter: FeedEventListener?,
            likeListener: (FeedItemInterface, Boolean, Int) -> Boolean
        ) : super() {
            this.activity = activity
            this.feedIntentRouter = feedIntentRouter
            this.likeListener = likeListener
            sizeEstimate = FixedImageSizeEstimate(activity, 0f)
            viewFactory = FeedItemViewFactory(activity, FeedRepository(activity), FeedCache(activity), FeedImageLoader(activity), activity.analyticsHelper)
        }

        val feedMenuClickListener: MenuActionListener = object : MenuActionListener {
            override fun onDeleteClick(viewHolderRoot: View, feedId: Int, position: Int) {}
            override fun onReportClick(feedId: Int, position: Int) {
                feedIntentRouter?.onRetry(feedId)
            }

            override fun onUntrackClick(feedItem: FeedItemInterface, adapterPosition: Int) {}
        }

        override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, item: ReviewFeedItem?, position: Int) {
            if (item != null) {
                // The row is the feed's own view of the review (its header, body and footer);
                // a like goes through likeListener, which updates the row once the server agrees.
                val row = holder.itemView as FrameLayout
                // Holders are recycled, so the previous review's view must be removed before
                // adding the new one; if createView returns null, the row stays empty.
                row.removeAllViews()
                val view = viewFactory.createView(item, feedIntentRouter) ?: return
                viewFactory.bindHeader(item, view, feedIntentRouter)
                viewFactory.bindFooter(item, view, feedIntentRouter)
                view.footer.setLikeClickListener {
                    // Sends the opposite of the current state, so each tap toggles the like; the
                    // item itself changes only after onLike's request succeeds.
                    ArtistReviewsAdapter.handleLikeClick(this, holder, item, !item.isLikedByUser)
                }
                view.setOptions(options)
                row.addView(view)
            }
        }

        override fun createItemViewHolder(
            parent: ViewGroup,
            onClickAtIndex: OnItemClickListener,
            onLongClickAtIndex: OnItemLongClickListener
        ): RecyclerView.ViewHolder {
            // Full width and content height; the item click and long-click listeners passed in are
            // not attached to the row.
            val row = FrameLayout(parent.context)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun openWebView(request: WebViewTarget?) {
            // Web view requests from rows are handed to ActionDispatcher with this adapter as the
            // source.
            ActionDispatcher.dispatch(this, request)
        }
    }

    companion object {
        private const val ARTIST_ID = "artist_id"

        /**
         * Puts the artist id and, when given, the BitBundle's contents into the argument bundle; a
         * null bitBundle is skipped.
         */
        @JvmStatic
        fun create(artistId: Int, bitBundle: BitBundle?): ArtistReviewsFragment {
            val fragment = ArtistReviewsFragment()
            val bundle = Bundle()
            bundle.putInt(ARTIST_ID, artistId)
            bitBundle?.writeToBundle(bundle)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Log tag used by the error and debug logging in this fragment and its adapter.
         */
        val TAG = ArtistReviewsFragment::class.java.simpleName
    }
}
