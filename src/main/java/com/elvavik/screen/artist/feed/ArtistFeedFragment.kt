/*
 * Shows an artist's activity feed as a paged, pull-to-refresh list inside a child fragment. create
 * writes the artist and its id into the arguments. initLayout reads those arguments lazily and
 * uses them to build the fetcher, a navigator, the action presenter and the adapter. Every fetch
 * result flows from the fetcher's update observable into onUpdate, which hides the spinners and
 * hands the latest items to the adapter. The stored response also gates load-more paging and
 * supplies the id of the oldest group for the next page request.
 */
package com.elvavik.screen.artist.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.core.base.BaseKotlinChildBindingFragment
import com.elvavik.library.core.model.ActivityFeedGroupList
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Fetcher
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.view.SimpleList
import com.elvavik.screen.artist.ArtistActivityFetcher
import com.elvavik.screen.artist.ArtistFeedAdapter
import unnamed.ActionConfig
import unnamed.ActivityNavigator
import unnamed.BaseFragment
import unnamed.FeedActionPresenter
import unnamed.FeedSource
import unnamed.FeedPageRequest
import unnamed.FragmentNavigation
import unnamed.FragmentTransactionOptions
import unnamed.HideOnScrollBehavior
import unnamed.InstantAppUtils
import unnamed.Log2
import unnamed.LoginLauncher
import unnamed.SimpleListBinding
import unnamed.SpacingDecoration

class ArtistFeedFragment : BaseKotlinChildBindingFragment<SimpleListBinding>() {

    private var mArtistFeedAdapter: ArtistFeedAdapter? = null

    /**
     * Read from the "artist_id" argument that create writes, so arguments must be set before first
     * access.
     */
    private val mArtistId: Int by lazyArgumentInt("artist_id")
    private val mArtistStub: ArtistStub? by lazyArgumentParcelable("artist")

    /**
     * Last successful response; it stays null until a fetch succeeds, and while it is null
     * load-more requests are never started.
     */
    private var mData: ActivityFeedGroupList? = null
    /**
     * updateUiForManagedArtist clears this when called with false, which is the only call shown.
     */
    private var mShowHideViewBehavior: HideOnScrollBehavior? = null

    /**
     * Built on first use, after the arguments exist; the activity is passed as a lambda, so it is
     * read when the fetcher calls it rather than now.
     */
    private val mArtistActivityFetcher: ArtistActivityFetcher by lazy {
        ArtistActivityFetcher(mArtistId, { baseActivity }, this)
    }

    override fun getScreenName() = "Artist Posts Screen"

    /**
     * Falls back to the generic feed title when no artist was stored in the arguments.
     */
    override fun getToolbarTitle() = mArtistStub?.name ?: getString(R.string.activity_feed)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = SimpleListBinding.inflate(inflater, container, false)

    override fun initLayout(binding: SimpleListBinding, savedInstanceState: Bundle?) {

        val bb = generateBitBundle()

        val activityNavigator = object : ActivityNavigator(baseActivity, bb, this) {
            override fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, bb: BitBundle?, config: ActionConfig) {
                LoginLauncher.launch(context, fragment, bb, config.build(InstantAppUtils.isInstantApp(context)))
            }

            // links back to the artist already shown here are ignored
            override fun openArtist(activity: BaseActivity, fn: FeedSource, artistId: Int, artist: ArtistStub?) {
                if (artistId != mArtistId) {
                    super.openArtist(activity, fn, artistId, artist)
                }
            }
        }

        val actionPresenter = FeedActionPresenter(baseActivity, this, fragmentNavigator, "artist_feed", generateBitBundle(), activityNavigator)
        mArtistFeedAdapter = ArtistFeedAdapter(baseActivity, this, actionPresenter)

        binding.list.setUp(SimpleList.newBuilder()
            .setRefreshCheck {
                analyticsHelper.trackEvent("Refresh Pull", "Artist Activity Page")
                mArtistActivityFetcher.fetch(FeedPageRequest.refresh())
                true
            }
            .setAutoHideSpinner(true)
            .setLayoutManager(LinearLayoutManager(context))
            .setTitle(getString(R.string.no_recent_activity))
            .setRefreshDelay(300)
            .setAdapter(mArtistFeedAdapter!!)
            .setLoadMoreCheck {
                // Starts the next page only when a response exists, it reports more pages, and no
                // fetch is running. For example, with hasMore true but a fetch still in flight,
                // this returns false, so scrolling cannot queue duplicate page requests.
                if (mData != null && mData!!.pagination.hasMore && !mArtistActivityFetcher.isFetching) {
                    mArtistActivityFetcher.fetch(FeedPageRequest.loadMore(mData!!.pagination.oldestFeedGroupId))
                    true
                } else {
                    false
                }
            }.build())

        binding.list.recyclerView.addItemDecoration(SpacingDecoration(requireContext()))

        // Subscribed before the initial fetch below and handed to disposeOnDestroyView, which ties
        // the subscription to the view's lifetime.
        disposeOnDestroyView(mArtistActivityFetcher.updateObservable.subscribe { u ->
            onUpdate(u)
        })

        mArtistActivityFetcher.fetch(FeedPageRequest.refresh(), true)

        // Called with false, so any existing scroll behavior is detached from the list and
        // dropped.
        updateUiForManagedArtist(false)
    }

    private fun onUpdate(u: Fetcher.Update<ActivityFeedGroupList?>) {
        // Spinners are hidden once loading ends, whether or not the fetch succeeded; safe calls
        // cover the case where the view binding is already gone.
        if (!u.isLoading) {
            viewBinding?.list?.refreshLayout?.isRefreshing = false
            viewBinding?.list?.loadingSpinner?.visibility = View.GONE
        }

        // On success, setItems receives the full item list of the newest response rather than an
        // appended page.
        if (u.isSuccessful) {
            Log2.logNotice(TAG, "update", u.response()?.pagination)
            mData = u.response()
            mArtistFeedAdapter?.setItems(mData!!.items)
        }

    }

    private fun updateUiForManagedArtist(isManaged: Boolean) {
        // The managed branch dereferences the behavior with !!, so it must have been assigned
        // before this is called with true.
        if (isManaged) {
            viewBinding?.let {
                mShowHideViewBehavior!!.attachToRecyclerView(it.list.recyclerView)
            }
        } else {
            if (mShowHideViewBehavior != null) {
                mShowHideViewBehavior!!.detachFromRecyclerView()
            }
            mShowHideViewBehavior = null
        }
    }

    /**
     * Both navigation hooks delegate to FragmentNavigation and pass this fragment as the host.
     */
    override fun tryToAddFragmentOnTop(f: BaseChildFragment, fto: FragmentTransactionOptions): Boolean {
        return FragmentNavigation.tryToAddFragmentOnTop(this, f, fto)
    }

    override fun tryToReplaceSelfWithFragment(f: BaseChildFragment, fto: FragmentTransactionOptions): Boolean {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, f, fto)
    }

    companion object {

        private val TAG = ArtistFeedFragment::class.java.simpleName

        @JvmStatic
        fun create(artist: ArtistStub, bb: BitBundle?): ArtistFeedFragment {
            val f = ArtistFeedFragment()
            val configData = Bundle()
            configData.putParcelable("artist", artist)
            configData.putInt("artist_id", artist.id)

            // attach our bit bundle
            bb?.writeToBundle(configData)

            f.arguments = configData
            return f
        }
    }
}
