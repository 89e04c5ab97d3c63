package unnamed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.artist_events_ui.event.EventAdapter
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle

/**
 * The feed shown under an event's details (posts about the event): it makes the list adapter
 * that joins the event's rows with the feed, and loads more of the feed or refreshes it.
 */
interface IEventRepository {
    fun createAdapter(activity: BaseActivity, fragment: Fragment, eventAdapter: EventAdapter, eventId: Int, bundle: BitBundle): RecyclerView.Adapter<*>

    fun loadMore()

    fun refresh()
}
