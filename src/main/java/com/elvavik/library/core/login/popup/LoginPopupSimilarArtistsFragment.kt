/*
 * Shows an artist's image and a paged list of similar artists that the user can track or untrack,
 * then leads into a passkey login prompt. prepareFragment creates the adapter and fills in params
 * from the arguments when none were set, and initLayout depends on both, so it must run
 * afterwards. initLayout wires the views, the view-model subscriptions and the activity's login
 * state. Each toggle goes to FollowedArtistsViewModel; once the tracked count reaches a
 * feature-flag minimum, the hint appears, and tapping it passes the tracked ids to onConfirm.
 * Continue shows a progress dialog and the passkey prompt, and any failure or cancel state from
 * that prompt calls onCancel.
 */
package com.elvavik.library.core.login.popup

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.activity.onboarding.trackmore.ArtistListAdapter
import com.elvavik.library.core.base.BasePageFragment
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.view.SimpleList
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvents
import unnamed.ArtistFollowUtils
import unnamed.ArtistViewIds
import unnamed.DialogStrings
import unnamed.FollowedArtistsViewModel
import unnamed.ImageLoader
import unnamed.ItemClickListener
import unnamed.ItemLayouts
import unnamed.Log2
import unnamed.PasskeyLoginViewModel
import unnamed.PasskeyResult
import unnamed.Placeholders

class LoginPopupSimilarArtistsFragment : BasePageFragment() {
    companion object {
        @JvmStatic
        fun createFragment(args: SimilarArtistsArgs): LoginPopupSimilarArtistsFragment = LoginPopupSimilarArtistsFragment().also {
            // The listeners live only in params. Its values also go in the arguments, so an
            // instance the system recreates loads its artists again; its listeners stay null.
            it.params = args
            it.arguments = Bundle().apply {
                putInt("artist_id", args.artistId)
                putInt("page_size", args.pageSize)
                putString("image_url", args.imageUrl)
            }
        }
    }

    /**
     * Holds the load parameters and the two callbacks; each setter returns this, so calls chain,
     * as in SimilarArtistsArgs(7, 20, url).setOnConfirm(a).setOnCancel(b).
     */
    class SimilarArtistsArgs(val artistId: Int, val pageSize: Int, val imageUrl: String?) {
        var onConfirm: ItemClickListener? = null
            private set
        var onCancel: ItemClickListener? = null
            private set

        fun setOnConfirm(onConfirm: ItemClickListener?) = apply {
            this.onConfirm = onConfirm
        }

        fun setOnCancel(onCancel: ItemClickListener?) = apply {
            this.onCancel = onCancel
        }

    }

    /**
     * Scoped to the activity, so the login state collected below belongs to the activity and
     * outlives this fragment's view.
     */
    private val loginViewModel: PasskeyLoginViewModel by activityViewModels()
    /**
     * Scoped to this fragment; it loads the pages, applies toggles and exposes the tracked count
     * and ids.
     */
    val similarArtistsViewModel: FollowedArtistsViewModel by viewModels()
    private var params: SimilarArtistsArgs? = null

    private var hintView: View? = null
    private lateinit var similarArtistAdapter: ArtistListAdapter
    /**
     * Read from the feature flags when the fragment is constructed, with 5 used when the flag has
     * no value; at 5, the hint shows from the fifth tracked artist onward.
     */
    private val minTrackedArtists = Analytics.getInstance().getFeatureFlags().getInt("min_tracked_artists_onboarding", 5)

    override fun getLayoutResId(): Int = ItemLayouts.fragmentLoginPopupSimilarArtists

    override fun getScreenName(): String = "Onboarding Lite - Manual Tracking Screen"

    override fun initLayout(savedInstanceState: Bundle?) {
        val artistImage = requireViewById(ArtistViewIds.artistImage) as ImageView
        val list = requireViewById(ArtistViewIds.similarArtistsList) as SimpleList
        val continueButton: View = requireViewById(ArtistViewIds.continueButton)
        hintView = requireViewById(ArtistViewIds.hint)

        // When params or its URL is null, the generic default image is set instead of loading with
        // the artist placeholder.
        if (params?.imageUrl != null) {
            ImageLoader.with(requireContext())
                .setPlaceholderResId(Placeholders.defaultArtistImage())
                .setTag(params?.imageUrl)
                .clearTransformations()
                .setErrorResId(Placeholders.defaultImage())
                .addListener(::logImageError, ::onImageLoaded)
                .into(artistImage)
        } else {
            artistImage.setImageResource(Placeholders.defaultImage())
        }

        // Updates the hint's visibility whenever the tracked count changes
        disposeOnDestroyView(similarArtistsViewModel.trackedCountSubject.subscribe(::updateHintVisibility, ::logCountError))

        params?.let { similarArtistsViewModel.startLoading(it.artistId, it.pageSize) }

        // Each emitted list is handed to the adapter through onArtistsLoaded.
        disposeOnDestroyView(similarArtistsViewModel.artistsSubject.subscribe(::onArtistsLoaded, ::logArtistsError))

        similarArtistAdapter.setItemClickListener(::onArtistTrackToggled)

        // hintView was assigned from requireViewById above, so the !! does not throw here.
        hintView!!.setOnClickListener(::onDismissClick)
        continueButton.setOnClickListener(::onContinueClick)

        // Notify cancellation when the login prompt fails or is dismissed
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects for the view's lifecycleScope. Every failure or cancel state reports
            // onCancel with a null item, and all other states are ignored.
            loginViewModel.uiState.collect { state ->
                when (state) {
                    PasskeyResult.Unavailable,
                    PasskeyResult.NoCredential,
                    PasskeyResult.Cancelled,
                    is PasskeyResult.Error -> {
                        params?.onCancel?.onItemClick(null)
                    }

                    else -> Unit
                }
            }
        }

        // Load-more checks go to tryLoadMore, the spinner is not hidden automatically, and both
        // edges fade with a length of 16.
        list.setUp(
            SimpleList.newBuilder()
                .setLayoutManager(LinearLayoutManager(context))
                .setAdapter(similarArtistAdapter)
                .setLoadMoreCheck(::tryLoadMore)
                .setAutoHideSpinner(false)
                .setFadingEdges(true, true, 16)
                .build()
        )
    }

    override fun prepareFragment(bundle: Bundle?) {
        mAnalyticsHelper.setActivity(mActivity)
        mAnalyticsHelper.trackEvent(AnalyticsEvents.GenreTrackingEvents.onboardingLiteStarted())
        this.similarArtistAdapter = ArtistListAdapter()
        // Rebuilds params from the arguments written by createFragment; getInt returns 0 for a
        // missing key, and the rebuilt params has no callbacks.
        if (params == null) {
            val args = safeRequireArguments()
            params = SimilarArtistsArgs(args.getInt("artist_id"), args.getInt("page_size"), args.getString("image_url"))
        }
    }

    private fun updateHintVisibility(trackedCount: Int) {
        hintView!!.visibility = if (trackedCount >= minTrackedArtists) View.VISIBLE else View.GONE
    }

    private fun tryLoadMore(): Boolean {
        // Returns true only after asking the view model for the next page, and only when the
        // adapter currently holds a load-more item; otherwise it returns false.
        if (similarArtistAdapter.hasLoadMoreItem()) {
            similarArtistsViewModel.loadMore()
            return true
        }
        return false
    }

    private fun onArtistTrackToggled(artist: ArtistStub, position: Int) {
        // The analytics event records the new state: toggling an untracked artist logs true, and
        // toggling a tracked one logs false.
        val wasFollowing = artist.trackedStatus == ArtistFollowUtils.STATUS_TRACKED
        mAnalyticsHelper.trackEvent(AnalyticsEvents.GenreTrackingEvents.trackArtistToggle(!wasFollowing))
        similarArtistsViewModel.toggleTracked(artist)
    }

    private fun onArtistsLoaded(value: LoadingList<ArtistStub>) {
        Log2.logNotice("LoginPopupSimilarArtistsFragment", "adding artists", value)
        // hasMore goes to the adapter, and that adapter state is what tryLoadMore checks through
        // hasLoadMoreItem.
        similarArtistAdapter.setItems(value.items, value.hasMore, false)
    }

    private fun logCountError(throwable: Throwable) {
        Log2.logDebug("LoginPopupSimilarArtistsFragment", throwable)
    }

    private fun onDismissClick(view: View?) {
        // Passes the view model's tracked ids to onConfirm; nothing happens when params or
        // onConfirm is null, as in an instance rebuilt from its arguments.
        params?.onConfirm?.onItemClick(similarArtistsViewModel.trackedIds)
    }

    private fun logArtistsError(throwable: Throwable) {
        Log2.logDebug("LoginPopupSimilarArtistsFragment", throwable)
    }

    /**
     * The success callback required by addListener; a successful load needs no further action.
     */
    private fun onImageLoaded(url: String) {}

    private fun logImageError(url: String, error: java.lang.Exception) {
        Log2.logDebug("LoginPopupSimilarArtistsFragment", error, "error loading image", url)
    }

    private fun onContinueClick(v: View) {
        // The dialog is shown before the prompt starts; the prompt's outcome arrives later through
        // the uiState collector in initLayout.
        baseActivity.showProgressDialog(DialogStrings.progressMessage)
        loginViewModel.showPasskeyPrompt(baseActivity)
    }
}
