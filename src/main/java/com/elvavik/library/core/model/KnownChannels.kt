/*
 * Holds the channel name constants; only the plus channel is defined.
 */
package com.elvavik.library.core.model

object KnownChannels {
    const val PLUS = "plus"
}
