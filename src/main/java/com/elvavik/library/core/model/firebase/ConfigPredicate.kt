/*
 * Holds four optional integer id lists; all null when parsing fails.
 */
package com.elvavik.library.core.model.firebase

data class ConfigPredicate(
    val events: List<Int>?,
    val venues: List<Int>?,
    val artists: List<Int>?,
    val festivals: List<Int>?
)
