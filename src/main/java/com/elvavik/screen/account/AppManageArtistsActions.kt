/*
 * Implements ManageArtistsActions by forwarding each request to app-level code. Listening goes
 * through ListenArtistHelper, opening an artist goes through ArtistLauncher, and the track-more
 * flow starts TrackMoreGenreGridActivity through the logging wrapper in the companion. The class
 * holds no state, so its calls need no particular order.
 */
package com.elvavik.screen.account

import android.content.Intent
import com.elvavik.activity.settings.trackmore.genres.TrackMoreGenreGridActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.ArtistLauncher
import com.safedk.android.utils.Logger
import unnamed.FeedSource
import unnamed.ListenArtistHelper
import unnamed.ManageArtistsActions

class AppManageArtistsActions : ManageArtistsActions {

  override fun onListen(activity: BaseActivity, artistName: String?, artistId: Int, generateFeedItem: Boolean) {
    // A new ListenArtistHelper is built on every call, bound to the given activity; a null
    // artistName is handed on as it is.
    ListenArtistHelper(activity).listen(artistName, artistId, generateFeedItem)
  }

  override fun openArtist(navigator: FeedSource, artistId: Int, artistStub: ArtistStub?, bitBundle: BitBundle?) {
    ArtistLauncher.openArtist(navigator, artistId, artistStub, bitBundle)
  }

  override fun openTrackMore(activity: BaseActivity, bitBundle: BitBundle?) {
    startActivityLogged(activity, TrackMoreGenreGridActivity.createIntent(activity))
  }

  companion object {
    // Logs the call before starting the activity; a null intent is ignored.
    @JvmStatic
    fun startActivityLogged(activity: BaseActivity, intent: Intent?) {
      // Logging comes before the null check, so the call is recorded even when no activity is
      // started.
      Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      activity.startActivity(intent)
    }
  }

}
