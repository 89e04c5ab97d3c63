package unnamed

import android.app.AlertDialog
import android.content.Context
import com.elvavik.R

/**
 * Tells the user that the concierge chat could not be reached.
 */
object ConciergeErrorDialog {
    @JvmStatic
    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.concierge_error_title)
            .setMessage(R.string.concierge_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
