/*
 * Keeps one pending title and message in a private preferences file. shouldShow checks for a
 * message, and create reads both values, wipes the file and returns the dialog. Since the file is
 * cleared when the dialog is built, the prompt is not offered again even if that dialog is never
 * shown.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import com.elvavik.AppComponent

/**
 * A message kept for the next start of the main screen (from the splash): set with setPending,
 * shown once and then dropped.
 */
object LaunchPromptDialog {
    private const val FILE = "launch_prompt"
    private const val KEY_TITLE = "title"
    private const val KEY_MESSAGE = "message"

    private fun preferences(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun setPending(context: Context, title: String, message: String) {
        preferences(context).edit().putString(KEY_TITLE, title).putString(KEY_MESSAGE, message).apply()
    }

    /**
     * Only the message decides; a title stored without a message is not shown.
     */
    @JvmStatic
    fun shouldShow(): Boolean = preferences(AppComponent.getInstance().context()).getString(KEY_MESSAGE, null) != null

    @JvmStatic
    fun create(context: Context): AlertDialog {
        val preferences = preferences(context)
        val title = preferences.getString(KEY_TITLE, null)
        val message = preferences.getString(KEY_MESSAGE, null)
        preferences.edit().clear().apply()
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
