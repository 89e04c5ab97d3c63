/*
 * Forwards each tagged message unchanged to android.util.Log at the debug, info, warn or error
 * level.
 */
package unnamed

import android.util.Log

/**
 * Tagged log lines of the mesh chat.
 */
object Logger2 {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }
}
