package com.elvavik.screen

import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.video.VideoViewActivity
import unnamed.ListenArtistHelper
import unnamed.MediaActions

/**
 * The app's media actions: listening goes through ListenArtistHelper, a tour trailer plays in
 * VideoViewActivity.
 */
class AppMediaActions : MediaActions {

    override fun onListen(activity: BaseActivity, artistName: String?, artistId: Int, firstListen: Boolean) {
        ListenArtistHelper(activity).listen(artistName, artistId, firstListen)
    }

    override fun onPlayTourTrailer(activity: BaseActivity, trailerId: Int, position: Int) {
        // The event rows hand in the trailer's artist id as the second value.
        activity.startActivity(VideoViewActivity.createIntent(activity, trailerId, position))
    }
}
