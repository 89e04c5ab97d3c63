/*
 * Describes a progress indicator that is either hidden or shown with a literal message or a string
 * resource with format arguments.
 */
package com.elvavik.library.core.model

import androidx.annotation.StringRes

/**
 * The private constructor means instances come only from the companion factories.
 */
data class LoadingProgressMessage private constructor(
    val isLoading: Boolean = true,
    val message: String? = null,
    @StringRes
    val messageResId: Int? = null,
    val messageResFormatArgs: List<String>? = null,
) {

    companion object {

        fun create(message: String) = LoadingProgressMessage(message = message)

        /**
         * With no args the format list is empty rather than null.
         */
        fun create(@StringRes messageResId: Int?, vararg args: String) = LoadingProgressMessage(
            messageResId = messageResId,
            messageResFormatArgs = args.toList()
        )

        fun hide() = LoadingProgressMessage(isLoading = false, message = null)
    }
}
