/*
 * Opens an artist screen by asking the given navigator to replace its current fragment with a new
 * ArtistFragment, built from the id, optional stub, bundle and trigger.
 */
package com.elvavik.screen

import com.elvavik.library.artist_events_ui.artist.ArtistFragment
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.util.BitBundle
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.FeedSource

object ArtistLauncher {

    private val TAG = ArtistLauncher::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    fun openArtist(
            navigator: FeedSource,
            artistId: Int,
            artistStub: ArtistStub?,
            bitBundle: BitBundle?,
            trigger: String? = null,
            info: FragmentTransactionOptions = FragmentTransactionOptions.defaults()
    ) {
        Log2.logWarning(TAG, "opening event", artistId)
        navigator.tryToReplaceSelfWithFragment(
                ArtistFragment.newInstance(artistId, artistStub, bitBundle, trigger),
                info
        )
    }

}
