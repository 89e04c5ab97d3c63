/*
 * Holds an audio uri with its expires value, both kept as unparsed strings.
 */
package com.elvavik.library.core.model.amazon

data class AmazonTrackAudio (
        val uri: String?, val expires: String?
)
