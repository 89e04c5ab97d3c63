package com.elvavik.library.core.util

import unnamed.Log2

/**
 * The log of the app's Kotlin screens, written through Log2: a tag and the parts of the message.
 */
object Logger {
    fun d(tag: String, vararg parts: Any?) = Log2.logDebug(tag, *parts)

    fun debug(tag: String, vararg parts: Any?) = Log2.logDebug(tag, *parts)

    fun log(tag: String, vararg parts: Any?) = Log2.logInfo(tag, *parts)

    fun error(tag: String, error: Throwable) = Log2.logError(tag, error)

    /**
     * An error, also sent to the crash report when report is true.
     */
    fun e(report: Boolean, tag: String, error: Throwable) = Log2.logThrowable(report, tag, error)
}
