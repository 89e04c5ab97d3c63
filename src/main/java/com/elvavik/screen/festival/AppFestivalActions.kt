/*
 * Carries out FestivalActions by passing each festival-screen action to an app-level launcher or
 * job: login, search-index updates, event navigation and ticket links. The injected MediaActions
 * is used only by the event menu listener built in createEventMenuListener.
 */
package com.elvavik.screen.festival

import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.EventLauncher
import com.elvavik.service.AddContentToIndexJob

import unnamed.ActionConfig
import unnamed.BaseFragment
import unnamed.EventMenuHandler
import unnamed.EventMenu
import unnamed.FeedSource
import unnamed.FestivalActions
import unnamed.LoginLauncher
import unnamed.MediaActions
import unnamed.TicketLinkOpener

class AppFestivalActions(
    private val mediaActions: MediaActions
) : FestivalActions {

    /**
     * A new EventMenuHandler is built on each call, and every one shares the same mediaActions.
     */
    fun createEventMenuListener(baseActivity: BaseActivity, navigator: FeedSource, bitBundle: BitBundle?): EventMenu.EventMenuListener {
        return EventMenuHandler(
            baseActivity,
            navigator,
            mediaActions,
            bitBundle
        )
    }

    override fun onActionRequiresLogin(
        context: BaseActivity,
        fragment: BaseFragment?,
        bitBundle: BitBundle?,
        config: ActionConfig
    ) {
        // The action config is built and handed to LoginLauncher along with the caller's fragment
        // and bundle, which may be null.
        LoginLauncher.launch(context, fragment, bitBundle, config.build(false))
    }

    override fun onIndexFestivalContent(festival: FestivalStub) {
        AddContentToIndexJob.indexFestival(festival)
    }

    override fun onNavigateToEvent(
        context: BaseActivity,
        fn: FeedSource,
        eventId: Int,
        eventStub: EventStub?,
        bitBundle: BitBundle?
    ) {
        // Navigation goes through the feed source, not through the activity context.
        EventLauncher.openEvent(fn, eventId, eventStub, bitBundle)
    }

    override fun onTicketClicked(
        context: BaseActivity,
        fn: FeedSource,
        festival: FestivalStub,
        ticket: Ticket,
        bitBundle: BitBundle?,
        generatedClickId: String?
    ) {
        // With no BitBundle given, a new one with a null Attribution is passed, so
        // openFestivalTicket always gets a bundle; the cast picks the Attribution constructor
        // overload.
        TicketLinkOpener(context).openFestivalTicket(festival, ticket, bitBundle ?: BitBundle(null as Attribution?), generatedClickId)
    }
}
