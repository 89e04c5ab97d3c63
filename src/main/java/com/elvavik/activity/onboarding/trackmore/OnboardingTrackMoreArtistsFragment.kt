/*
 * Runs an onboarding screen where the user snaps through a horizontal carousel of genres and
 * follows artists listed below it, with a search field that can replace the genre filter.
 * TrackedArtistsViewModel streams feed the genre and artist adapters, and user actions flow back
 * to it: snapping to a genre, tapping an artist, toggling a genre, and typing a search.
 * selectedSlug is shared between the snap handler and the search watcher, so clearing the search
 * brings back the last snapped genre. initialScrollDone makes the genre tutorial run at most once,
 * and the continue button appears only when the tracked artist count reaches
 * flow.stepInfo.minArtists.
 */
package com.elvavik.activity.onboarding.trackmore

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.Space
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.activity.onboarding.BaseOnboardingChildFragment
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.LoadingList
import com.elvavik.library.core.screen.search.model.GenreTile
import com.elvavik.library.core.view.ControllableAppBarLayout
import com.elvavik.library.core.view.MaterialButton
import com.elvavik.library.core.view.SimpleList
import unnamed.ActionDirections
import unnamed.AndroidUiUtils
import unnamed.AnalyticsEvents
import unnamed.ArtistFollowUtils
import unnamed.DimensionUtils
import unnamed.GenreListAdapter
import unnamed.Log2
import unnamed.TrackedArtistsViewModel
import unnamed.TutorialBubbleBuilder
import unnamed.TutorialOverlay
import unnamed.ViewUtils
import unnamed.observeOnMain
import unnamed.createStore

class OnboardingTrackMoreArtistsFragment : BaseOnboardingChildFragment() {

    companion object {
        /**
         * Used as the log tag for the warning raised by the layout manager callback.
         */
        private val TAG: String = OnboardingTrackMoreArtistsFragment::class.java.simpleName

        /**
         * Builds the navigation action that leads from the onboarding screen to this fragment.
         */
        fun createNavDirections(): NavDirections =
                ActionDirections(R.id.action_onboarding_to_onboardingTrackMoreArtistsFragment)
    }

    /**
     * Slug of the last snapped GenreTile, or null if the snapped item was not a GenreTile; the
     * search watcher reads it to restore that genre once the search text is emptied.
     */
    private var selectedSlug: String? = null
    /**
     * Becomes true when the tutorial has been attempted or when the fragment is restored from
     * saved state, and blocks any further tutorial.
     */
    private var initialScrollDone = false
    /**
     * Holds the current hint toast so the next count update can cancel it instead of stacking a
     * new toast on top.
     */
    private var toast: Toast? = null

    /*
     * Instances
     */

    private val artistsViewModel: TrackedArtistsViewModel by viewModels()

    private val artistAdapter by createStore { ArtistListAdapter() }

    private val genreAdapter by createStore { GenreListAdapter() }

    /**
     * One shared instance, so genre selection and the tutorial anchor both resolve to the same
     * centered bubble.
     */
    private val snapHelper = LinearSnapHelper()

    /*
     * Private methods
     */

    private fun applyInitialScroll(view: RecyclerView) {
        if (!initialScrollDone) {
            // The lambda returns true once it has requested the tutorial and false while the
            // adapter holds one genre or none.
            ViewUtils.onGlobalLayoutWhile(view) {
                // The tutorial is only shown once there is more than one genre to scroll through
                if (genreAdapter.itemCount > 1) {
                    // The non-null assertion depends on initLayout setting the layout manager
                    // before the genre stream can emit.
                    showGenreTutorial(view.layoutManager!!)
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Maps the snapped view to its adapter position and then to its item, and selects only
     * GenreTile items; it returns false when there is no snap view, when the position is
     * NO_POSITION, or when the item is not a GenreTile.
     */
    private fun selectCenteredGenre(view: RecyclerView, searchEditText: EditText, artistsViewModel: TrackedArtistsViewModel): Boolean {
        snapHelper.findSnapView(view.layoutManager)?.let {

            val position = view.getChildAdapterPosition(it)

            if (position != RecyclerView.NO_POSITION) {

                genreAdapter.getItem(position).let {

                    // A non-genre item at the center resets selectedSlug to null, so a later empty
                    // search does not re-select anything.
                    selectedSlug = (it as? GenreTile)?.slug

                    if (selectedSlug != null) {
                        artistsViewModel.onGenreSelected(selectedSlug!!)
                        // Clearing the text also fires the TextWatcher with an empty keyword,
                        // which calls onGenreSelected a second time and shows the carousel again.
                        searchEditText.setText("")
                        searchEditText.clearFocus()
                        AndroidUiUtils.hideKeyboard(searchEditText)
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * With minArtists 3: count 1 hides the button and shows a "2 more" hint, count 3 shows the
     * button and cancels the hint, count 5 leaves the hint as it is, and a negative count only
     * hides the button.
     */
    private fun updateContinueButton(continueButton: MaterialButton, count: Int) {
        val minimumCount = flow.stepInfo.minArtists
        continueButton.visibility = if (count >= minimumCount) View.VISIBLE else View.GONE

        when {
            count >= 0 && count < minimumCount -> {
                val notification = getString(R.string.track_x_more_artists_to_continue, (minimumCount - count))
                // The old toast is cancelled right away, and the new one is posted to the button's
                // queue so it appears on a later pass of the main loop.
                toast?.cancel()
                toast = null
                continueButton.post {
                    toast = Toast.makeText(context, notification, Toast.LENGTH_SHORT)
                    toast?.show()
                }
            }
            count == minimumCount -> {
                toast?.cancel()
            }
        }
    }

    /**
     * Shows or hides the carousel and its spacer together, and only when the state actually
     * changes; hiding also collapses the app bar at once.
     */
    private fun setGenresListVisible(visible: Boolean, genresList: View, genresListSpacer: View, appBar: ControllableAppBarLayout) {
        val oldVisible = genresList.visibility == View.VISIBLE
        if (oldVisible != visible) {
            when {
                visible && !oldVisible -> {
                    genresList.visibility = View.VISIBLE
                    genresListSpacer.visibility = View.VISIBLE
                }
                !visible && oldVisible -> {
                    genresList.visibility = View.GONE
                    genresListSpacer.visibility = View.GONE
                    appBar.collapseImmediately()
                }
            }
        }
    }

    private fun showGenreTutorial(scaleCenterLayoutManager: RecyclerView.LayoutManager) {
        // The flag is set before the anchor lookup, so a missing center view still counts as the
        // one tutorial attempt.
        if (initialScrollDone) return
        initialScrollDone = true

        val centerView = snapHelper.findSnapView(scaleCenterLayoutManager)
        if (centerView == null) return

        // Converts the dp sizes to pixels for the bubble's arrow and padding.
        val standardSpacing = DimensionUtils.dpToPx(20, resources)
        val largePadding = DimensionUtils.dpToPx(30, resources)
        val largeSpacing = DimensionUtils.dpToPx(20, resources)
        val smallPadding = DimensionUtils.dpToPx(12, resources)

        val tutorialBubble = TutorialBubbleBuilder.create(baseActivity)
                .setArrowWidth(largeSpacing)
                .setArrowHeight(smallPadding)
                .setArrowOffset(smallPadding)
                .setPadding(largePadding, standardSpacing, largePadding, standardSpacing)
                .setText(getString(R.string.double_tap_genres_you_want_to_follow_and_explore))
                .setTextColor(Color.BLACK)
                .setGravity(Gravity.CENTER)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

        // The overlay is anchored to the centered genre bubble, waits 1000 ms before appearing,
        // and closes on touch.
        TutorialOverlay.Builder(baseActivity)
                .withDefaults()
                .anchorTo(centerView)
                .setDismissOnTouch(true)
                .setTooltip(tutorialBubble)
                .withArrow()
                .setDelay(1000)
                .setCircular(true)
                .setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.black_50))
                .show()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_trackmore_test


    @SuppressLint("FocusableInTouchMode,CheckResult")
    override fun initLayout(savedInstanceState: Bundle?) {
        val primaryButton: MaterialButton = requireViewById(R.id.fotag_primary_button)
        val recyclerView: SimpleList = requireViewById(R.id.fotag_recycler_view)
        val headerRecyclerView: RecyclerView = requireViewById(R.id.fotag_header_recycler_view)
        val searchEditText: EditText = requireViewById(R.id.fotag_search_edit_text)
        val appBar: ControllableAppBarLayout = requireViewById(R.id.fotag_appbar)
        val headerSpace: Space = requireViewById(R.id.fotag_header_recycler_view_space)

        // A restored fragment skips the tutorial.
        if (savedInstanceState != null) {
            initialScrollDone = true
        }

        searchEditText.setOnClickListener {
            analyticsHelper.track(AnalyticsEvents.GenreTrackingEvents.search())
        }

        recyclerView.setUp(SimpleList.newBuilder()
                .setLayoutManager(LinearLayoutManager(context))
                .setAdapter(artistAdapter)
                .setLoadMoreCheck { artistAdapter.hasLoadMoreItem().apply {
                    if (this) { artistsViewModel.loadMoreGenreArtists() }
                }}
                .setAutoHideSpinner(false)
                .setFadingEdges(true, true, 16)
                .build())

        primaryButton.setOnClickListener { flow.onResume(baseActivity, this) }

        artistAdapter.setItemClickListener { item, _ ->
            val artistStub = item as ArtistStub
            // Sends the state the artist is about to have, by negating the current follow status
            // before the view model toggles it.
            analyticsHelper.track(AnalyticsEvents.GenreTrackingEvents.trackArtistToggle(!ArtistFollowUtils.isFollowing(artistStub)))
            artistsViewModel.onArtistTrackClicked(artistStub)
        }

        val bubbleSize = genreAdapter.getBubbleSize(resources)

        // Its callback selects whichever genre sits at the center; the warning is logged each time
        // the callback fires.
        val layoutManager = ScaleCenterHorizontalLayoutManager(
                headerRecyclerView,
                bubbleSize,
                0,
                {
                    Log2.logWarning(TAG, "Scale center scroll to initial position")
                    selectCenteredGenre(headerRecyclerView, searchEditText, artistsViewModel)
                })

        // Scrolling stays off until the first non-empty genre list arrives, where it is switched
        // on.
        layoutManager.setScrollEnabled(false)

        genreAdapter.setItemClickListener { genre, pos ->
            genre as GenreTile?
            if (genre != null) {
                analyticsHelper.track(AnalyticsEvents.GenreTrackingEvents.selectGenre(genre.slug))
                // A click only scrolls the genre to the center; the selection happens when the
                // scroll goes idle in the listener below.
                headerRecyclerView.smoothScrollToPosition(pos)
                AndroidUiUtils.hideKeyboard(searchEditText)
            }
        }

        genreAdapter.setSelectionListener { s, _, itemStatus ->
            artistsViewModel.onGenreTrackClicked(s, itemStatus)
            analyticsHelper.track(AnalyticsEvents.GenreTrackingEvents.trackGenreToggle(itemStatus != 1, s))
        }

        headerRecyclerView.apply {
            this.layoutManager = layoutManager
            adapter = genreAdapter
            clipToPadding = false
        }

        // The snap helper is attached after the layout manager and adapter are in place, so
        // findSnapView has children to measure.
        snapHelper.attachToRecyclerView(headerRecyclerView)

        headerRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Selecting only when scrolling stops keeps the genres passed during a fling from
                // being sent to the view model.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCenteredGenre(view, searchEditText, artistsViewModel)
                }
            }
        })

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = text.toString()

                // An empty search clears the results and, if a genre was snapped before, selects
                // it again and shows the carousel; a non-empty search first hides the carousel and
                // then searches.
                if (keyword.isEmpty()) {
                    artistsViewModel.onSearchTextChanged(keyword)
                    if (selectedSlug != null) {
                        artistsViewModel.onGenreSelected(selectedSlug!!)
                        setGenresListVisible(true, headerRecyclerView, headerSpace, appBar)
                    }
                } else {
                    setGenresListVisible(false, headerRecyclerView, headerSpace, appBar)
                    artistsViewModel.onSearchTextChanged(keyword)
                }
            }
        })

        // The first non-empty genre list schedules the tutorial and enables scrolling; every list,
        // empty or not, is submitted to the adapter.
        artistsViewModel.genresList.observeOnMain().subscribe { list: LoadingList<Any> ->

            if (list.isNotEmpty()) {
                applyInitialScroll(headerRecyclerView)
                layoutManager.setScrollEnabled(true)
            }

            ArtistFollowUtils.submitList(genreAdapter, list, false)

        }.disposeOnDestroyView()

        // Per-genre counts from the view model are passed to the genre adapter on each update.
        artistsViewModel.trackedGenres.observeOnMain().subscribe { map ->
            genreAdapter.setCounts(map)
        }.disposeOnDestroyView()

        artistsViewModel.artistsList.observeOnMain().subscribe { list: LoadingList<ArtistStub> ->
            ArtistFollowUtils.submitList(artistAdapter, list, true)
        }.disposeOnDestroyView()

        // Each new tracked artist count updates the continue button and the hint toast.
        artistsViewModel.trackedArtistCount.subscribe { count: Int ->
            updateContinueButton(primaryButton, count)
        }.disposeOnDestroyView()

    }

    override fun getScreenName(): String? = "Onboarding - Manual Tracking Screen"

    /**
     * This screen reports a fixed progress of 1 to the onboarding host.
     */
    override val progress: Int get() = 1

    override fun prepareFragment(savedInstanceState: Bundle?) {

    }
}
