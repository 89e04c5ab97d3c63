/*
 * Shows one artist's detail page: a collapsing header with follow and play controls above a
 * RecyclerView list, both fed by an ArtistEventsViewModel built for the artist id from the
 * fragment arguments. initLayout wires the adapter and subscribes to the view model's artist
 * details, list items and tracker streams, all disposed when the view is destroyed. Each details
 * update refreshes the header and follow state, and the first one also runs the launch trigger
 * once. Follow, play-my-city and similar-artist actions go through a login request when the user
 * lacks the needed credentials, and resume the action from the login result callback.
 */
package com.elvavik.library.artist_events_ui.artist

import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.activity.ImageViewerActivity
import com.elvavik.library.core.image.adapter.ImageAndTitle
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.model.ArtistAboutMedia
import com.elvavik.library.core.model.ArtistInfo
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Tracker
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.sharing.ShareTargetAdapter
import com.elvavik.library.core.sharing.SharingOptionsFragment
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.core.video.VideoViewActivity
import com.elvavik.library.core.view.AudioControllerButton
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import unnamed.ActionConfig
import unnamed.ActionConfig.Requirement
import unnamed.AndroidUiUtils
import unnamed.AnalyticsEvents
import unnamed.ArtistDetails
import unnamed.ArtistEventsViewModel
import unnamed.ArtistFragmentBinding
import unnamed.ArtistUrls
import unnamed.ArtistPageAdapter
import unnamed.ArtistVisitLogger
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.LoginResult
import unnamed.MutableLazy
import unnamed.ShareTarget
import unnamed.ToastUtils
import unnamed.UserRoutes
import unnamed.observeOnMain

/**
 * Generated Hilt base class parameterised with the view binding type; the injected fields below
 * are filled in by that base before the fragment is used.
 */
class ArtistFragment : Hilt_ArtistFragment<ArtistFragmentBinding>() {
    /**
     * Built on first access, which happens in initLayout; createAdapter reads viewModel and
     * baseActivity, so touching this before the fragment is attached would fail.
     */
    private val adapter: ArtistPageAdapter by lazy(this::createAdapter)
    /**
     * Read from the "artist_id" argument, defaulting to -1 when absent; prepareFragment treats any
     * negative value as an error and leaves the screen.
     */
    private val artistId: Int by lazyArgumentInt("artist_id", -1)
    /**
     * Stays null until the first artist details emission, and onArtistDetailsUpdate uses that null
     * to recognise the first update.
     */
    private var details: ArtistDetails? = null
    /**
     * Starts from the optional "artist" parcelable argument but is assignable, so a fragment
     * launched with only an id gets its stub from the first details update.
     */
    private var artistStub: ArtistStub? by MutableLazy(lazyArgumentParcelable<ArtistStub>("artist"))
    /**
     * Last tracker value received from the view model; when set it takes precedence over the
     * stub's trackedStatus in isTracking.
     */
    private var tracker: Tracker? = null
    /**
     * When true, onCreateOptionsMenu makes the edit item visible; when false the item keeps
     * whatever visibility the menu resource gives it.
     */
    private var showMenuItem = false
    /**
     * Optional launch action from the "trigger" argument; the delayed trigger actions set it back
     * to null once they have run.
     */
    private var trigger: String? by MutableLazy(lazyArgumentString("trigger"))
    /**
     * The factory ignores the key, class and SavedStateHandle and builds the view model through
     * the injected factory with artistId, so the unchecked cast assumes ArtistEventsViewModel is
     * the only type requested.
     */
    private val viewModel: ArtistEventsViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                return artistViewModelFactory.create(artistId) as T
            }
        }
    }
    /**
     * Must be injected before viewModel is first read; prepareFragment forces that read early.
     */
    @Inject lateinit var artistViewModelFactory: ArtistEventsViewModel.Factory
    /**
     * Created in setupSharing during initLayout; showSharingOptions dereferences it with !!, so it
     * relies on initLayout having run first.
     */
    private var sharingFragment: SharingOptionsFragment? = null
    /**
     * Makes handleTrigger act only on the first details emission; later emissions for the same
     * fragment skip the trigger entirely.
     */
    private var triggerHandled = false
    /**
     * The first listen passes true as the last argument of onListen and every later one passes
     * false.
     */
    private var listenPerformed = false
    private var artistDisposable: Disposable? = null

    /**
     * Prefers the full artist from the loaded details and falls back to the stub; null while
     * neither is known.
     */
    private val artistInfo: ArtistInfo?
        get() = details?.artist ?: artistStub

    /**
     * Also used as the return route of every login ActionConfig built here, so after login the
     * user comes back to this artist.
     */
    override fun getNavigatorRoute(): Uri {
        return UserRoutes.artistUri(artistId)
    }

    override fun getMenuResId(): Int {
        return R.menu.artist
    }

    override fun getScreenName(): String {
        return "Details Artist Screen"
    }

    override fun canSetStatusBarColor(): Boolean {
        return true
    }

    override fun getStatusBarColor(): Int {
        return R.color.status_bar
    }

    /**
     * Empty until the artist is known; configureToolbar runs before details arrive, so the toolbar
     * can start with no title.
     */
    override fun getToolbarTitle(): String {
        return artistInfo?.name ?: ""
    }

    /**
     * Installs the toolbar as the activity's action bar with the up arrow, then binds the header
     * with whatever artist data is already known.
     */
    override fun configureToolbar(toolbar: Toolbar?) {
        toolbar?.title = getToolbarTitle()
        baseActivity.setSupportActionBar(toolbar)
        val actionBar: ActionBar? = baseActivity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        updateHeader()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This only ever shows the edit item; nothing here hides it again.
        val editItem = menu.findItem(R.id.edit_artist)
        if (editItem != null) {
            when {
                showMenuItem -> editItem.isVisible = true
            }
        }
    }

    /**
     * The options analytics event is sent for every item before dispatch; "add missing data" does
     * nothing until an artist stub is known.
     */
    override fun onMenuOptionItemSelected(item: MenuItem) {
        super.onMenuOptionItemSelected(item)
        analyticsHelper.track(AnalyticsEvents.ArtistEvents.options())
        val itemId: Int = item.itemId
        when {
            itemId == R.id.edit_artist -> ArtistUrls.openEditSettingsPage(baseActivity, artistId)
            itemId == R.id.track_artist -> trackArtist()
            itemId == R.id.share_artist -> {
                analyticsHelper.track(AnalyticsEvents.ArtistEvents.shareArtist())
                showSharingOptions()
            }
            itemId == R.id.add_missing_data -> artistStub?.let { viewModel.eventsRepository.onAddMissingData(baseActivity, this, it) }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback when the fragment stops; the safe calls make this a no-op if the
        // activity has no media controller.
        MediaControllerCompat.getMediaController(baseActivity)?.transportControls?.pause()
    }

    private fun onPlayClick() {
        analyticsHelper.track(AnalyticsEvents.ArtistEvents.listen())
        performListen()
    }

    fun performListen() {
        analyticsHelper.trackAction("Button Click", "Listen")
        // Does nothing until either the stub or the details supply an artist name.
        artistInfo?.run {
            viewModel.artistRepository.onListen(baseActivity, name, artistId, !listenPerformed)
            listenPerformed = true
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // Reading the delegate creates the view model now, before layout. An arguments bundle
        // without "artist_id" gives -1 here, which reports an error, shows a toast and navigates
        // back.
        viewModel // force initialization of the view model now
        if (artistId < 0) {
            Log2.reportErrorIf(true, TAG, NullPointerException("must have an artist id"))
            ToastUtils.show(baseActivity, R.string.generic_error)
            goBack()
        }
    }

    private fun updateHeader() {
        // Event count falls back to 0 until details arrive, and the header is not bound at all
        // while artistInfo is null.
        val eventCount = details?.events?.size ?: 0
        artistInfo?.let {
            viewBinding?.headerCollapsing?.bindArtist(
                    it,
                    eventCount,
                    this::applyStatusBarColor)
        }
    }

    private fun applyStatusBarColor(statusBarColor: Int) {
        // Night mode is read from the uiMode bits so the decor colour can be applied with the
        // right contrast for the header's colour.
        val isNightMode = (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        AndroidUiUtils.applyDecorColor(baseActivity.window, statusBarColor, isNightMode)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ArtistFragmentBinding {
        return ArtistFragmentBinding.inflate(inflater, container, false)
    }

    override fun initLayout(binding: ArtistFragmentBinding, savedInstanceState: Bundle?) {
        // Sharing is set up first so the menu can show it; the follow button starts from the
        // stub's status before any tracker arrives, and the header player binding only happens now
        // if a stub was passed in, otherwise onArtistDetailsUpdate retries it.
        setupSharing()
        setTrackingState(isTracking)
        bindHeaderSubscription()
        setPlayButtonListener(binding)
        setLayoutManager(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        setItemAnimations(binding.recyclerView)
        viewModel.refreshArtist()
        // Each subscription here is registered with disposeOnDestroyView, so all of them end with
        // the view and are recreated by the next initLayout.
        disposeOnDestroyView(adapter.observePlayback(PlaybackManager.getInstance()))
        disposeOnDestroyView(
                viewModel.artistObservable
                        .observeOnMain()
                        .subscribeBy(
                                onError = this::printErrors,
                                onNext = this::onArtistDetailsUpdate
                        )
        )
        disposeOnDestroyView(
                viewModel.listItems.observeOnMain()
                        .subscribeBy(
                                onError = { Log2.logError(TAG, it) },
                                onNext = {
                                    adapter.submitItems(it)
                                    binding.recyclerView.postDelayed({ binding.recyclerView.smoothScrollToPosition(0) }, 80)
                                }
                        )
        )
        disposeOnDestroyView(
                viewModel.trackerObservable.observeOnMain()
                        .filter { it != tracker }
                        .subscribe { trackerChanged(it) }
        )
        // Indexing happens here only when a stub came in the arguments; otherwise
        // onArtistDetailsUpdate does it once details supply one.
        artistStub?.let { indexArtistContent(it) }
    }

    private fun bindHeaderSubscription() {
        // Binds the header's player state at most once per view: only when a binding exists, no
        // live subscription is held, and a stub is known. The disposable is added to the view's
        // disposables so it is cleared with the view.
        if (viewBinding != null && (artistDisposable == null || artistDisposable!!.isDisposed)) {
            artistStub?.let {
                artistDisposable = viewBinding?.headerCollapsing?.bindPlayerState(artistId)
                disposablesForOnDestroyView.add(artistDisposable!!)
            }
        }
    }

    private fun createAdapter(): ArtistPageAdapter {
        val viewCreator = viewModel.eventsRepository.createArtistPostFeedViewCreator(baseActivity)
        // Routes every adapter click to analytics, the view model or its events repository, using
        // this fragment's navigator and attribution bundle.
        val listener = object : ArtistPageAdapter.Listener {
            override fun onListenClick(button: AudioControllerButton, stub: ArtistStub?) {
                analyticsHelper.trackAction("Button Click", "Listen")
                if (stub != null) {
                    // The button's playback watch lives until the view is destroyed.
                    disposeOnDestroyView(button.watchArtist(stub.id, PlaybackManager.getInstance()))
                }
            }

            override fun onLinkClick(url: String, linkName: String) {
                analyticsHelper.track(AnalyticsEvents.AboutEvents.linkClick(linkName))
                LinkOpener.openUrl(baseActivity, url)
            }

            override fun onViewAllPostsClick() {
                val stub = artistStub
                if (stub != null) {
                    viewModel.eventsRepository.onNavigateToAllArtistPosts(baseActivity, fragmentNavigator, stub, generateBitBundle())
                }
            }

            override fun onReviewsClick() {
                viewModel.eventsRepository.onNavigateToReviews(baseActivity, fragmentNavigator, artistId)
            }

            override fun onMediaClick(media: List<ArtistAboutMedia>, position: Int) {
                analyticsHelper.track(AnalyticsEvents.AboutEvents.mediaClick())
                // Builds the viewer list from the media items: items without an image URL are
                // skipped, an empty venue text becomes null, and a credit line is added only when
                // the item has a user name.
                val images = ArrayList<ImageAndTitle>()
                for (item in media) {
                    val mediaImageUrl = item.getMediaImageUrl(false)
                    var venueNameAndLocation: String? = item.getVenueNameAndLocation("\n")
                    if (venueNameAndLocation.isNullOrEmpty()) {
                        venueNameAndLocation = null
                    }
                    val credit = if (item.userName != null) getString(R.string.photo_by_user, item.userName) else null
                    if (mediaImageUrl != null) {
                        images.add(ImageAndTitle.withUrl(mediaImageUrl, venueNameAndLocation, credit))
                    }
                }
                // The image viewer is opened only when at least one item had an image URL.
                if (images.isNotEmpty()) {
                    startActivity(ImageViewerActivity.createIntent(requireContext(), images, position))
                }
            }

            override fun onTourTrailerClick(stub: ArtistStub) {
                baseActivity.startActivity(VideoViewActivity.createIntent(context, stub.tourTrailerMediaId, stub.id))
            }

            override fun onPastEventsClick() {
                viewModel.eventsRepository.onNavigateToAllPastEvents(baseActivity, fragmentNavigator, artistId, artistStub, generateBitBundle())
            }

            override fun onReloadClick() {
                viewModel.reloadEvents(false)
            }

            override fun onEventClick(event: EventStub, highlighted: Boolean) {
                Log2.logDebug(TAG, "tour date click")
                analyticsHelper.track(
                        if (highlighted) AnalyticsEvents.ArtistEvents.highlightedEventClick()
                        else AnalyticsEvents.ArtistEvents.selectEvent())
                viewModel.eventsRepository.onNavigateToEvent(baseActivity, fragmentNavigator, event.id, event, generateBitBundle())
            }

            override fun onSimilarArtistClick(stub: ArtistStub) {
                analyticsHelper.track(AnalyticsEvents.ArtistEvents.selectSimilarArtist())
                // If current credentials cannot view the similar artist, a required login is
                // requested and navigation happens only from its successful result; otherwise the
                // method navigates directly.
                if (!Credentials.getCurrent().canViewArtist(stub.id)) {
                    viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this@ArtistFragment, generateBitBundle(), ActionConfig(getNavigatorRoute())
                            .setRequirement(Requirement.REQUIRED)
                            .setId(artistId)
                            .setMessage(getString(R.string.login_message_artist, stub.name))
                            .setImageUrl(stub.mediaImageUrl)
                            .setOnResult {
                                if (it.isSuccessful) {
                                    viewModel.eventsRepository.onNavigateToSimilarArtist(baseActivity, fragmentNavigator, stub.id, stub, generateBitBundle())
                                }
                            }
                    )
                    return
                }
                viewModel.eventsRepository.onNavigateToSimilarArtist(baseActivity, fragmentNavigator, stub.id, stub, generateBitBundle())
            }

            override fun onSectionShown() {}

            override fun onPlayMyCityClick(stub: ArtistStub) {
                analyticsHelper.track(AnalyticsEvents.ArtistEvents.trackArtist())
                // Play-my-city requires a registered user; unregistered users get a required login
                // and the request is sent only on success.
                if (!Credentials.getCurrent().isRegistered) {
                    viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this@ArtistFragment, generateBitBundle(), ActionConfig(getNavigatorRoute())
                            .setRequirement(Requirement.REQUIRED)
                            .setId(artistId)
                            .setMessage(getString(R.string.login_message_artist, stub.name))
                            .setImageUrl(stub.mediaImageUrl)
                            .setOnResult { if (it.isSuccessful) viewModel.requestPlayMyCity(false) }
                    )
                    return
                }
                viewModel.requestPlayMyCity(false)
            }

            override fun onPostRemoved(postId: Int, name: String?) {
                // The post is removed from the view model before the toast confirms it by name.
                viewModel.removePost(postId)
                ToastUtils.show(baseActivity, getString(R.string.post_removed, name))
            }

            override fun onPostChanged(postId: Int, reload: Boolean) {
                viewModel.updatePost(postId)
                // The post is always refreshed; the whole event list is reloaded only when the
                // caller asks for it.
                if (reload) {
                    viewModel.reloadEvents(false)
                }
            }

            override fun onAddEventClick() {
                analyticsHelper.trackAction("Button Click", "Manager Add Event")
                ArtistUrls.openAddEventPage(baseActivity, artistId)
            }

            override fun onTourDatesToggled(expanded: Boolean) {
                viewModel.setShowAllUpcomingEvents(expanded)
            }

            override fun onPastEventsToggled(expanded: Boolean) {
                viewModel.setShowPastEvents(expanded)
            }
        }
        return ArtistPageAdapter(viewCreator, listener)
    }

    private fun indexArtistContent(artist: ArtistStub) {
        // Records the artist view in analytics and hands the stub to the repository for content
        // indexing.
        analyticsHelper.trackArtistView(baseActivity, artist)
        viewModel.eventsRepository.onIndexArtistContent(artist)
    }

    private fun trackArtist() {
        analyticsHelper.track(AnalyticsEvents.ArtistEvents.trackArtist())
        // The options-menu track action sends a play-my-city request with true, while the
        // adapter's play-my-city button sends false.
        viewModel.requestPlayMyCity(true)
    }

    private fun updateTracking(track: Boolean) {
        when {
            track -> {
                artistStub?.let { analyticsHelper.trackFollow(baseActivity, it) }
                analyticsHelper.track(AnalyticsEvents.ArtistEvents.followArtist())
            }
            else -> analyticsHelper.track(AnalyticsEvents.ArtistEvents.untrackArtist())
        }
        // 1 = tracking, 3 = not tracking
        val trackingStatus: Int =
            when {
                track -> 1
                else -> 3
            }
        when {
            Credentials.getCurrent().isRegistered -> setTrackingStatus(trackingStatus)
            artistInfo != null -> {
                viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this, generateBitBundle(), buildLoginRequest(artistInfo!!)
                        .setRequirement(Requirement.REQUIRED)
                        .setMessage(getString(R.string.login_message_track_artist, artistInfo!!.name))
                        .setImageUrl(String.format(PHOTO_URL_FORMAT, artistInfo!!.imageId))
                        .setOnResult { loginResult: LoginResult -> onTrackingStatusLoginResult(trackingStatus, loginResult) })
            }
        }
    }

    /**
     * A failed or cancelled login leaves the tracking status unchanged.
     */
    private fun onTrackingStatusLoginResult(trackingStatus: Int, result: LoginResult) {
        when {
            result.isSuccessful -> setTrackingStatus(trackingStatus)
        }
    }

    private fun setTrackingStatus(trackingStatus: Int) {
        viewModel.setTrackingStatus(trackingStatus)
    }

    private val isTracking: Boolean
        get() {
            // Example: with no tracker yet and a stub whose trackedStatus is 3, followed is 3 and
            // the result is false; with no stub either it falls back to 0, also false.
            val followed = when {
                tracker != null -> tracker!!.status
                else -> artistStub?.trackedStatus ?: 0
            }
            return followed == 1
        }

    private fun setTrackingState(isTracking: Boolean) {
        // The click handler captures the state shown at bind time, so tapping a button bound as
        // tracking calls updateTracking(false); the button is rebound whenever the tracker or
        // details change.
        viewBinding?.headerCollapsing?.bindFollowButton(isTracking) { updateTracking(!isTracking) }
    }

    private fun setPlayButtonListener(binding: ArtistFragmentBinding) {
        binding.headerCollapsing.setPlayButtonClickListener {
            onPlayClick()
        }
    }

    private fun setLayoutManager(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    private fun setItemAnimations(recyclerView: RecyclerView) {
        // Added and moved rows animate over 150 ms while removed and changed rows switch
        // instantly.
        recyclerView.itemAnimator?.apply {
            addDuration = 150L
            removeDuration = 0L
            changeDuration = 0L
            moveDuration = 150L
        }
    }

    private fun trackerChanged(tracker: Tracker) {
        // Stores the tracker before rebinding so isTracking reads the new status.
        this.tracker = tracker
        setTrackingState(isTracking)
    }

    private fun printErrors(t: Throwable) {
        Log2.logError(TAG, "Error handling observable", t)
    }

    private fun onArtistDetailsUpdate(details: ArtistDetails) {
        // Computed before the field is overwritten, so only the first details for this fragment
        // instance log a visit; later emissions just refresh the header and follow state.
        val shouldTrack: Boolean = this.details == null
        this.details = details
        if (artistStub == null) {
            artistStub = details.stub
            // The stub is taken from details only when none came in the arguments, and that is
            // also when content indexing happens.
            indexArtistContent(artistStub!!)
        }
        if (shouldTrack) {
            ArtistVisitLogger.logArtistVisit(baseActivity, artistId, generateBitBundle().attribution)
        }
        setTrackingState(isTracking)
        updateHeader()
        handleTrigger()
        // Retries the header player binding, which initLayout skipped if no stub was known then.
        bindHeaderSubscription()
    }

    private fun handleTrigger() {
        when {
            // Runs at most once. Registered users get the action 750 ms later on the main looper
            // and the trigger cleared; unregistered users get a login request whose success
            // performs the action. A null or unknown trigger only does anything for unregistered
            // users with a known artist.
            !triggerHandled -> {
                triggerHandled = true
                val credentials = Credentials.getCurrent()
                when (trigger) {
                    "request", "play_my_city" -> when {
                        credentials.isUnregistered -> {
                            val info = artistInfo
                            if (info != null) {
                                viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this, generateBitBundle(), buildLoginRequest(info)
                                        .setActivityBarrier(Requirement.FORCED_ACTIVITY_BARRIER)
                                        .setShowPolicy(Requirement.NEVER_SHOW)
                                        .setOnResult { if (it.isSuccessful) trackArtist() }
                                )
                            }
                        }
                        else -> Handler(Looper.getMainLooper()).postDelayed({
                            trackArtist()
                            trigger = null
                        }, 750)
                    }
                    "track" -> when {
                        credentials.isUnregistered -> {
                            val info = artistInfo
                            if (info != null) {
                                Log2.logWarning(TAG, "should show popup here: track artist")
                                viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this, generateBitBundle(), buildLoginRequest(info)
                                        .setActivityBarrier(Requirement.FORCED_ACTIVITY_BARRIER)
                                        .setShowPolicy(Requirement.REQUIRED)
                                        .setMessage(getString(R.string.login_message_track_artist, info.name))
                                        .setImageUrl(String.format(PHOTO_URL_FORMAT, info.imageId))
                                        .setOnResult { loginResult -> onTrackLoginResult(loginResult) }
                                )
                            }
                        }
                        else -> Handler(Looper.getMainLooper()).postDelayed({
                            updateTracking(true)
                            trigger = null
                        }, 750)
                    }
                    "untrack" -> when {
                        credentials.isUnregistered -> {
                            val info = artistInfo
                            if (info != null) {
                                Log2.logWarning(TAG, "should show popup here: untrack artist")
                                viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this, generateBitBundle(), buildLoginRequest(info)
                                        .setActivityBarrier(Requirement.FORCED_ACTIVITY_BARRIER)
                                        .setShowPolicy(Requirement.REQUIRED)
                                        .setMessage(getString(R.string.login_message_artist, info.name))
                                        .setImageUrl(info.mediaImageUrl)
                                        .setOnResult { loginResult -> onUntrackLoginResult(loginResult) }
                                )
                            }
                        }
                        else -> Handler(Looper.getMainLooper()).postDelayed({
                            updateTracking(false)
                            trigger = null
                        }, 750)
                    }
                    else -> {
                        Log2.logWarning(TAG, "trigger is null or unrecognized")
                        val info = artistInfo
                        if (credentials.isUnregistered && info != null) {
                            viewModel.eventsRepository.onActionRequiresLogin(baseActivity, this, generateBitBundle(), buildLoginRequest(info)
                                    .setRequirement(Requirement.FORCED_ACTIVITY_BARRIER)
                                    .setShowPolicy(Requirement.NEVER_SHOW)
                                    .setMessage(getString(R.string.login_message_artist, info.name))
                                    .setImageUrl(info.mediaImageUrl)
                                    .setOnResult { loginResult -> onUnknownTriggerResult(loginResult) }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Common login request for this artist: return route, artist name, id and an image URL
     * formatted from the artist's image id; callers add requirement, message and result handling.
     */
    private fun buildLoginRequest(artistInfo: ArtistInfo): ActionConfig {
        return ActionConfig(getNavigatorRoute())
                .setName(artistInfo.name)
                .setId(artistInfo.id)
                .setImageUrl(String.format(PHOTO_URL_FORMAT, artistInfo.imageId))
    }

    /**
     * Only a successful login goes on to follow the artist.
     */
    private fun onTrackLoginResult(result: LoginResult) {
        when {
            result.isSuccessful -> updateTracking(true)
        }
    }

    /**
     * Only a successful login goes on to unfollow the artist.
     */
    private fun onUntrackLoginResult(result: LoginResult) {
        when {
            result.isSuccessful -> updateTracking(false)
        }
    }

    /**
     * Only a successful login has any effect here; it calls updateTracking with false.
     */
    private fun onUnknownTriggerResult(result: LoginResult) {
        when {
            result.isSuccessful -> updateTracking(false)
        }
    }

    private fun setupSharing() {
        // The three callbacks share one rule: analytics is sent only when a stub is known, and the
        // link is always built from artistId, so sharing works even before details load.
        sharingFragment = SharingOptionsFragment.newInstance(object : ShareTargetAdapter.TargetListener {
            override fun onTargetSelected(resolveInfo: ResolveInfo) {
                analyticsHelper.trackAction("Menu Item Click", "Share Link")
                if (artistStub != null) {
                    analyticsHelper.trackShare(baseActivity, artistStub!!, "Share Link")
                }
                val link = String.format(LINK_FORMAT, artistId)
                AndroidUiUtils.shareWithApp(baseActivity, link, resolveInfo)
                sharingFragment?.dismiss()
            }

            override fun onSocialSelected(target: ShareTarget) {
                if (artistStub != null) {
                    // Only the two listed targets send a share analytics event; other targets skip
                    // it but still reach onShareArtist.
                    when (target) {
                        ShareTarget.INSTAGRAM -> analyticsHelper.trackShare(baseActivity, artistStub!!, "instagram")
                        ShareTarget.SNAPCHAT -> analyticsHelper.trackShare(baseActivity, artistStub!!, "snapchat")
                    }
                    // Uses 0 events when details have not loaded yet.
                    val eventCount = details?.events?.size ?: 0
                    viewModel.eventsRepository.onShareArtist(baseActivity, this@ArtistFragment, artistId, artistInfo, eventCount, target)
                }
            }

            override fun onCopyLinkSelected() {
                analyticsHelper.trackAction("Menu Item Click", "Copy Link")
                if (artistStub != null) {
                    analyticsHelper.trackShare(baseActivity, artistStub!!, "Copy Link")
                }
                val link = String.format(LINK_FORMAT, artistId)
                AndroidUiUtils.copyToClipboard(baseActivity, link, true)
                sharingFragment?.dismiss()
            }
        })
    }

    private fun showSharingOptions() {
        // Does nothing unless a fragment transaction can run and the fragment is resumed. When the
        // repository's view options are disabled the system share chooser is started instead of
        // the sheet, and the sheet is not shown again while it is already added.
        if (isAbleToCompleteFragmentTransaction && isResumed) {
            if (!viewModel.eventsRepository.viewOptions.isDisabled) {
                baseActivity.analyticsHelper.trackScreen(baseActivity, "Share Artist Screen")
                if (!sharingFragment!!.isAdded) {
                    sharingFragment!!.show(parentFragmentManager, SharingOptionsFragment::class.java.simpleName)
                }
            } else {
                baseActivity.startActivity(AndroidUiUtils.createShareChooser(baseActivity, String.format(LINK_FORMAT, artistId)))
            }
        }
    }

    companion object {
        private val TAG = ArtistFragment::class.java.simpleName
        private const val LINK_FORMAT = "https://www.artists.example/a/%s?came_from=206"
        private const val PHOTO_URL_FORMAT = "https://photos.artists.example/large/%s.jpeg"

        /**
         * Optional values are left out of the bundle when null, so the lazy argument delegates
         * fall back to their defaults; the attribution bundle writes its own entries into the same
         * arguments.
         */
        fun newInstance(artistId: Int, artistStub: ArtistStub?, attribution: BitBundle?, trigger: String?) = ArtistFragment().apply {
            arguments = Bundle().also {
                it.putInt("artist_id", artistId)
                if (artistStub != null) it.putParcelable("artist", artistStub)
                if (trigger != null) it.putString("trigger", trigger)
                attribution?.writeToBundle(it)
            }
        }
    }

}
