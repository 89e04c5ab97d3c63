/*
 * Describes toast text either as a raw string or as a resource id with format arguments.
 */
package com.elvavik.library.core.model

/**
 * Private, so only the two factories can build it.
 */
data class ToastMessage private constructor(
    val message: String?,
    val messageResId: Int?,
    val messageResFormatArgs: List<String>?,
    val lengthLong: Boolean = false
) {
    companion object {
        /**
         * This form leaves lengthLong false. When no args are passed, the list is empty rather
         * than null.
         */
        fun create(messageResId: Int?, vararg args: String): ToastMessage {
            return ToastMessage(message = null, messageResId = messageResId, messageResFormatArgs = args.toList())
        }

        fun create(message: String, lengthLong: Boolean = false): ToastMessage {
            return ToastMessage(message = message, messageResId = null, messageResFormatArgs = null, lengthLong = lengthLong)
        }
    }
}
