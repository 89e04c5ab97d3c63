/*
 * Pairs a profile field's text with a verification flag and optional error.
 */
package com.elvavik.screen.settings.profile

data class ProfileFieldWithError(
    val text: String?,
    val isVerified: Boolean = true,
    val errorMessage: String? = null
) {
    fun isError(): Boolean = errorMessage != null
}
