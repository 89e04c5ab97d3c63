package com.elvavik.library.bitchat.clean.presentation.chat

import android.app.Activity
import android.app.AlertDialog
import com.elvavik.R

/**
 * Shows that the user is in the event's live chat; leaving runs onLeave.
 */
object LiveChatDialog {
    @JvmStatic
    fun show(activity: Activity, onLeave: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.chat_live_title)
            .setMessage(R.string.chat_live_message)
            .setPositiveButton(R.string.chat_leave) { _, _ -> onLeave() }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }
}
