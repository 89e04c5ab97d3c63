/*
 * Implements EventActions for the event page by turning each user action into a navigation, an
 * activity launch, a login prompt or a share. Its only state is two lazily made values: the page
 * sources, built on the first getSources call, and the view settings, built on first read. Actions
 * that need a signed-in user go through the login popup first and start their screen only when its
 * callback reports true. Navigation either replaces the current fragment through the navigator or
 * goes through the artist, festival and venue launchers.
 */
package com.elvavik.screen.event

import com.elvavik.R
import com.elvavik.activity.MakePostActivity
import com.elvavik.activity.settings.CalendarSyncActivity
import com.elvavik.library.artist_events_ui.event.FullEventDetailsFragment
import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.login.popup.LoginPopupLoginFragment
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.Event
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.FestivalLauncher
import com.elvavik.screen.VenueLauncher
import com.elvavik.screen.flag_event.FlagEventActivity
import com.elvavik.screen.rate.RateConcertActivity
import com.elvavik.service.AddContentToIndexJob
import unnamed.Analytics
import unnamed.BaseFragment
import unnamed.ActionConfig
import unnamed.Assertions
import unnamed.EventActions
import unnamed.EventPageSettings
import unnamed.FeedSource
import unnamed.FetcherContext
import unnamed.FragmentTransactionOptions
import unnamed.InstagramShareHelper
import unnamed.Log2
import unnamed.LoginLauncher
import unnamed.EventTracker
import com.trello.navi2.NaviComponent
import unnamed.ShareTarget
import unnamed.SnapchatShareHelper
import unnamed.TicketLinkOpener

class AppEventActions : EventActions {

    /**
     * Set by the first getSources call and never reset afterwards.
     */
    private var eventPageSources: EventPageSources? = null

    /**
     * Built on first access, so createViewOptions reads the feature flags as they are at that
     * moment; later flag changes are not picked up.
     */
    override val viewOptions: EventPageSettings by lazy { createViewOptions() }

    /**
     * The first call's context, navigator and event id fix the sources. Later calls return that
     * same object whatever arguments they pass.
     */
    override fun getSources(context: FetcherContext, naviComponent: NaviComponent, eventId: Int): EventActions.EventSources {
        if (eventPageSources == null) {
            eventPageSources = EventPageSources(context, naviComponent, eventId)
        }
        return eventPageSources!!
    }

    override fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, returnStack: BitBundle?, actionConfig: ActionConfig) {
        // The action config is built with false before it is handed to the login launcher along
        // with the return stack.
        LoginLauncher.launch(context, fragment, returnStack, actionConfig.build(false))
    }

    override fun onIndexEventContent(eventStub: EventStub) {
        AddContentToIndexJob.indexEvent(eventStub)
    }

    fun onInviteFriendsToEvent(context: BaseActivity, navigator: FeedSource, event: Event, sources: BitBundle?) {
        navigator.tryToReplaceSelfWithFragment(InviteFriendsToEventFragment.create(event, sources), FragmentTransactionOptions.standard())
    }

    override fun onLiveStreamUrlClicked(context: BaseActivity, navigator: FeedSource, event: Event, liveStreamUrl: String, sources: BitBundle?) {
        // Only the context is used to build the handler; the navigator and sources are ignored,
        // and true is passed with the event and URL.
        LiveStreamClickHandler(context).onLiveStreamViewed(event, liveStreamUrl, true)
    }

    override fun onNavigateToArtist(context: BaseActivity, navigator: FeedSource, artistId: Int, artistStub: ArtistStub?, sources: BitBundle?) {
        ArtistLauncher.openArtist(navigator, artistId, artistStub, sources)
    }

    fun onNavigateToAttendees(context: BaseActivity, navigator: FeedSource, eventId: Int, eventTitle: String?, sources: BitBundle?) {
        // Nothing is opened here
    }

    override fun onNavigateToCalendarSyncSettings(context: BaseActivity, navigator: FeedSource) {
        context.startActivity(CalendarSyncActivity.createIntent(context))
    }

    override fun onNavigateToFestivalsPage(context: BaseActivity, navigator: FeedSource, festival: FestivalStub, sources: BitBundle?) {
        FestivalLauncher.openFestival(navigator, festival.id, festival, sources)
    }

    override fun onNavigateToFullEventDetails(context: BaseActivity, navigator: FeedSource, description: String?) {
        // The title always comes from the event_info string resource, and a null description is
        // passed through unchanged.
        val title = context.getString(R.string.event_info)
        navigator.tryToReplaceSelfWithFragment(FullEventDetailsFragment.newInstance(title, description), FragmentTransactionOptions.standard())
    }

    override fun onNavigateToVenue(context: BaseActivity, navigator: FeedSource, venueId: Int, venueStub: VenueStub?, sources: BitBundle?) {
        VenueLauncher.open(navigator, venueId, venueStub, sources)
    }

    override fun onPostToEvent(context: BaseActivity, navigator: FeedSource, eventStub: EventStub, sources: BitBundle?) {
        // The Boolean from the popup's callback decides whether the post screen opens, because
        // startMakePost does nothing when it is false.
        LoginPopupLoginFragment.showLoginPopup(Credentials.getCurrent(), context.supportFragmentManager,
            sources, EventTracker.UPDATE_USER) { newUser ->
                startMakePost(context, eventStub, newUser)
            }
    }

    override fun onRateEvent(context: BaseActivity, navigator: FeedSource, event: Event, newRating: Float) {
        // Uses the same login flow as posting but passes no sources bundle. The chosen rating
        // reaches the rate screen only when the callback reports true.
        LoginPopupLoginFragment.showLoginPopup(Credentials.getCurrent(), context.supportFragmentManager,
            null, EventTracker.UPDATE_USER) { isUserLoggedIn ->
                startRateConcert(context, event, newRating, isUserLoggedIn)
            }
    }

    override fun onReportEventIssue(context: BaseActivity, navigator: FeedSource, eventStub: EventStub) {
        // An id of 0 makes the stub unusable for a report, so the flag screen is not opened and
        // the stub is only logged at debug level.
        if (eventStub.id != 0) {
            context.startActivitySlideUp(FlagEventActivity.createIntent(context, eventStub))
        } else {
            Log2.logDebug(TAG, "reporting invalid event", eventStub)
        }
    }

    override fun onShareEvent(context: BaseActivity, navigator: FeedSource, stub: EventStub, destination: ShareTarget) {
        // Only Instagram and Snapchat are handled; every other target falls through to
        // Assertions.unreachable.
        when (destination) {
            ShareTarget.INSTAGRAM -> InstagramShareHelper().share(context, stub)
            ShareTarget.SNAPCHAT -> SnapchatShareHelper(context).share(stub.id, stub)
            else -> Assertions.unreachable()
        }
    }

    override fun onTicketClicked(
        context: BaseActivity,
        navigator: FeedSource,
        event: Event,
        ticket: Ticket,
        sources: BitBundle?,
        generatedClickId: String?
    ) {
        // A null sources bundle is replaced by a new BitBundle made from a null Attribution, so
        // the opener always receives a bundle.
        TicketLinkOpener(context).openEventTicket(event, ticket, true, sources ?: BitBundle(null as Attribution?), generatedClickId)
    }

    companion object {
        private val TAG = AppEventActions::class.java.simpleName

        private fun createViewOptions(): EventPageSettings {
            return EventPageSettings(true, false, Analytics.getInstance().getFeatureFlags())
        }

        private fun startRateConcert(activity: BaseActivity, event: Event, initialRating: Float, show: Boolean) {
            if (show) {
                // The rate screen receives the event id, a stub made from the full event, and the
                // rating passed in from onRateEvent.
                activity.startActivitySlideUp(RateConcertActivity.createIntent(activity, event.id, event.toStub(), initialRating))
            }
        }

        private fun startMakePost(activity: BaseActivity, stub: EventStub, show: Boolean) {
            if (show) {
                val intent = MakePostActivity.createIntent(activity, stub)
                // Started for a result, so the activity's onActivityResult receives 65 as the
                // request code.
                activity.startActivityForResult(intent, 65)
            }
        }
    }
}
