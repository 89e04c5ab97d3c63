/*
 * Shows one AlertDialog with the current user's identity, taken from AppPreferences and
 * Credentials, and a button that copies a matching text to the clipboard. Only one dialog is kept
 * in userIdDialog, so repeated calls while it is open do nothing. For anonymous users the text
 * uses the visitor id, or the numeric user id when that is null. Registered users get the user id,
 * and all other users get a fixed message.
 */
package com.elvavik.screen.settings.profile

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials

object EditProfileDevDialog {
    var userIdDialog: AlertDialog? = null

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        // Confirms the copy to the user.
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
    }

    fun showUserId(activity: BaseActivity) {
        // Repeated shakes would otherwise stack several dialogs.
        if (userIdDialog?.isShowing == true) return
        val userId: Int = AppPreferences.peekInstance().userId
        val visitorId: String? = AppPreferences.peekInstance().visitorId

        val message = when {
            // Anonymous is checked before registered, so it wins if both are true. For example, a
            // null visitorId with userId 42 gives the message with 42.
            Credentials.getCurrent().isAnonymous -> activity.getString(R.string.user_visitor_message, visitorId ?: userId)
            Credentials.getCurrent().isRegistered -> activity.getString(R.string.user_real_message, userId.toString())
            else -> activity.getString(R.string.user_null_message)
        }

        userIdDialog = AlertDialog.Builder(activity)
            .setTitle(R.string.user_information)
            .setMessage(message)
            .setNegativeButton(R.string.cancel, null)

            .setPositiveButton(R.string.copy_to_clipboard) { dialog, _ ->
                val clipboardText = when {
                    // Credentials are read again on click, but userId and visitorId keep the
                    // values captured when the dialog was built.
                    Credentials.getCurrent().isAnonymous -> activity.getString(R.string.user_visitor_clipboard, visitorId ?: userId)
                    Credentials.getCurrent().isRegistered -> activity.getString(R.string.user_real_clipboard, userId.toString())
                    else -> activity.getString(R.string.user_null_clipboard)
                }
                copyToClipboard(activity, clipboardText)
                // Closes the dialog after copying, so a later shake can open it again.
                dialog.dismiss()
            }

            .create()
        userIdDialog?.show()
    }
}
