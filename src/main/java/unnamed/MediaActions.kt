package unnamed

import com.elvavik.library.core.base.BaseActivity

/**
 * What the screens ask of the app's media player: listen to an artist, play a tour trailer.
 */
interface MediaActions {
    fun onListen(activity: BaseActivity, artistName: String?, artistId: Int, firstListen: Boolean)

    fun onPlayTourTrailer(activity: BaseActivity, trailerId: Int, position: Int)
}
