/*
 * Sets up a Compose fragment for an artist details screen with no UI content yet, reporting a
 * fixed screen name and a transparent status bar color.
 */
package com.elvavik.library.artist_events_ui.artist

import androidx.compose.ui.platform.ComposeView

import com.elvavik.R
import com.elvavik.library.core.compose.BaseComposeFragment

class ArtistComposeFragment : BaseComposeFragment() {

    override fun getScreenName(): String = "Details Artist Screen"

    override fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
        }
    }

    override fun getStatusBarColor(): Int =  R.color.transparent

}
