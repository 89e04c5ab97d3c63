package unnamed

import android.content.Context
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.EventStub

/**
 * The event screen's way into the live chat of an event.
 */
interface LiveChatActions {
    fun disableFromFirebase(context: Context): Boolean

    fun onJoinLiveChat(context: BaseActivity, stub: EventStub?)

    fun triggerAtShow(context: BaseActivity, stub: EventStub)
}
