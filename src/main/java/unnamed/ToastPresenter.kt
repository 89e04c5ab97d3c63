package unnamed

import android.content.Context
import android.widget.Toast

import com.elvavik.library.core.model.ToastMessage

/**
 * Shows a ToastMessage: its text, or its string resource formatted with its arguments.
 */
object ToastPresenter {
    @JvmStatic
    fun show(message: ToastMessage, context: Context?) {
        if (context == null) {
            return
        }
        val text = message.message
            ?: message.messageResId?.let { context.getString(it, *message.messageResFormatArgs.orEmpty().toTypedArray()) }
            ?: return
        Toast.makeText(context, text, if (message.lengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}

/**
 * Shows this message as a toast; nothing without a context.
 */
fun ToastMessage.show(context: Context?) = ToastPresenter.show(this, context)
