package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.elvavik.R
import com.elvavik.library.core.model.EventStub

/**
 * The dialogs of the mesh chat onboarding. One is open at a time: a new one replaces the last,
 * and dismiss() closes it.
 */
object ChatDialogs {

    private var current: AlertDialog? = null

    private fun show(dialog: AlertDialog) {
        current?.dismiss()
        current = dialog
        dialog.show()
    }

    /**
     * Explains why the chat needs Bluetooth and location before the system asks; fromEvent words
     * it for the event that the user is at.
     */
    @JvmStatic
    @JvmOverloads
    fun showPrePermissionDialog(activity: Activity, onContinue: () -> Unit, fromEvent: Boolean = false) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_permission_title)
                .setMessage(if (fromEvent) R.string.chat_permission_event_message else R.string.chat_permission_message)
                .setPositiveButton(R.string.chat_continue) { _, _ -> onContinue() }
                .setNegativeButton(R.string.chat_not_now, null)
                .create()
        )
    }

    @JvmStatic
    fun showPermissionDeniedDialog(activity: Activity, onOpenSettings: () -> Unit) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_permission_title)
                .setMessage(R.string.chat_permission_denied_message)
                .setPositiveButton(R.string.chat_open_settings) { _, _ -> onOpenSettings() }
                .setNegativeButton(R.string.chat_not_now, null)
                .create()
        )
    }

    @JvmStatic
    fun showBluetoothDialog(activity: Activity, onEnable: () -> Unit) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_bluetooth_title)
                .setMessage(R.string.chat_bluetooth_message)
                .setPositiveButton(R.string.chat_turn_on) { _, _ -> onEnable() }
                .setNegativeButton(R.string.chat_not_now, null)
                .create()
        )
    }

    /**
     * Asks for the name shown in the chat; an empty field hands back null.
     */
    @JvmStatic
    fun showChatNameDialog(activity: Activity, onName: (String?) -> Unit) {
        val input = EditText(activity)
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_name_title)
                .setView(input)
                .setPositiveButton(R.string.chat_join) { _, _ -> onName(input.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }) }
                .setNegativeButton(R.string.chat_not_now) { _, _ -> onName(null) }
                .create()
        )
    }

    /**
     * The user is at the event: join its chat (onJoin) or say no (onLeave).
     */
    @JvmStatic
    fun showEventAlert(activity: Activity, event: EventStub, onJoin: () -> Unit, onLeave: () -> Unit) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_event_title)
                .setMessage(activity.getString(R.string.chat_event_message, event.title ?: event.getVenueNameOr("")))
                .setPositiveButton(R.string.chat_join) { _, _ -> onJoin() }
                .setNegativeButton(R.string.chat_not_now) { _, _ -> onLeave() }
                .create()
        )
    }

    @JvmStatic
    fun showConnectionTimeout(activity: Activity) {
        show(
            AlertDialog.Builder(activity)
                .setTitle(R.string.chat_timeout_title)
                .setMessage(R.string.chat_timeout_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
        )
    }

    @JvmStatic
    fun dismiss() {
        current?.dismiss()
        current = null
    }
}
