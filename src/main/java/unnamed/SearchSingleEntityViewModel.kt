/*
 * Turns each change under the events content URI into an EventStub with the event's current RSVP
 * status and republishes it on eventUpdates. The changed URI's last path segment is read as the
 * event id, ids that are not positive are dropped, and the subscription is released when the view
 * model is cleared.
 */
package unnamed

import android.net.Uri
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.EventStub
import com.google.gson.Gson
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class SearchSingleEntityViewModel(
  val searchActions: SearchActions,
  val gson: Gson,
  val dao: ElvavikDao
) : DisposableViewModel() {

  private object PathSegmentIdMapper {
    fun toEventId(uri: Uri): Int {
      // A non-numeric last segment yields -1, which PositiveIdFilter then drops.
      return uri.pathSegments.last().toIntOrNull() ?: -1
    }
  }

  private object PositiveIdFilter {
    fun isPositive(id: Int): Boolean {
      return id > 0
    }
  }

  companion object

  /**
   * Subscribers receive only the stubs emitted after they subscribe.
   */
  private val subject: PublishRelay<EventStub> = PublishRelay.create()

  val eventUpdates: Observable<EventStub>
    get() = subject

  init {
    // Emits a minimal stub carrying the current RSVP status of each changed event
    disposeOnCleared(
      DatabaseHelper.get()
        .watchUri(Tables.Events.CONTENT_URI)
        .map(PathSegmentIdMapper::toEventId)
        .filter(PositiveIdFilter::isPositive)
        .map {
          val rsvpStatus = dao.getRsvpStatus(it)
          EventStub(id = it, rsvpStatus = rsvpStatus)
        }
        .share()
        .subscribeBy(
          onError = { err -> Log2.logDebug("SearchSingleEntityViewModel", err) },
          onNext = subject::accept
        )
    )
  }
}
