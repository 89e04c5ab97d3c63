/*
 * Holds one external link's icon, title, target, vector flag and type label.
 */
package com.elvavik.library.core.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ExternalLinkInfo(
        @DrawableRes val imageRes: Int,
        @StringRes val titleRes: Int,
        val externalLink: String,
        val isVector: Boolean,
        val type: String
)
