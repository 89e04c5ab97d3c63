package unnamed

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle

/**
 * What the festival screen asks of the app: login, indexing, the event screen and ticket links.
 */
interface FestivalActions {
    fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, bitBundle: BitBundle?, config: ActionConfig)

    fun onIndexFestivalContent(festival: FestivalStub)

    fun onNavigateToEvent(context: BaseActivity, fn: FeedSource, eventId: Int, eventStub: EventStub?, bitBundle: BitBundle?)

    fun onTicketClicked(context: BaseActivity, fn: FeedSource, festival: FestivalStub, ticket: Ticket, bitBundle: BitBundle?, generatedClickId: String?)
}
