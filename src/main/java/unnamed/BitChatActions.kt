package unnamed

import android.content.Context
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable

/**
 * What the live chat asks of the app: name checks, the user's RSVPs, following artists and
 * opening the app's screens.
 */
interface BitChatActions {
    @Throws(Throwable::class)
    fun checkChatUserName(name: String)

    /**
     * Loads the user's RSVPs and calls back after each successful load; the caller disposes the
     * returned subscription.
     */
    fun checkRsvp(context: Context, asyncScheduler: Scheduler, callback: () -> Unit): Disposable

    fun followArtist(artistId: Int)

    fun openArtistDetail(baseActivity: BaseActivity, artistId: Int, stub: ArtistStub?)

    fun openEventRating(baseActivity: BaseActivity, eventId: Int, stub: EventStub)

    fun rsvpEvent(baseActivity: BaseActivity, stub: EventStub, status: Int)
}
