/*
 * Implements ArtistActions, the artist screen's hooks into app-level code. Most navigation
 * replaces the current FeedSource with a new fragment (the posts feed, past events or reviews) and
 * passes null transaction options. Events and similar artists are opened through EventLauncher and
 * ArtistLauncher instead. Other hooks start activities (login, the add-missing-data popup, posting
 * as the artist), queue artist indexing, and route share requests by target. The only state is the
 * lazily built viewOptions FlagSet.
 */
package com.elvavik.screen.artist

import android.content.Intent
import com.elvavik.activity.MakePostActivity
import com.elvavik.library.artist_events_ui.artist.past.ArtistPastEventsFragment
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ArtistInfo
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.artist.feed.AppArtistPostFeedViewCreator
import com.elvavik.screen.artist.feed.ArtistFeedFragment
import com.elvavik.screen.artist.reviews.ArtistReviewsFragment
import com.elvavik.service.AddContentToIndexJob
import com.safedk.android.utils.Logger
import unnamed.ActionConfig
import unnamed.ArtistActions
import unnamed.BaseFragment
import unnamed.FeedSource
import unnamed.FlagSet
import unnamed.InstagramShareHelper
import unnamed.LoginLauncher
import unnamed.ShareTarget
import unnamed.SnapchatShareHelper
import unnamed.Assertions
import unnamed.ArtistPostFeedViewCreator

class AppArtistActions : ArtistActions {

  override fun createArtistPostFeedViewCreator(context: BaseActivity): ArtistPostFeedViewCreator {
    return AppArtistPostFeedViewCreator(context)
  }

  override fun onActionRequiresLogin(context: BaseActivity, fragment: BaseFragment?, bitBundle: BitBundle?, config: ActionConfig) {
    // The action config is always built with false here before it is handed to LoginLauncher along
    // with the fragment and bundle.
    LoginLauncher.launch(context, fragment, bitBundle, config.build(false))
  }

  override fun onAddMissingData(context: BaseActivity, fn: FeedSource, artist: ArtistStub) {
    // The popup is opened with BaseActivity.startActivitySlideUp, not through the logged
    // startActivity wrapper.
    context.startActivitySlideUp(AddMissingEventPopupActivity.createIntent(context, artist))
  }

  override fun onIndexArtistContent(artistStub: ArtistStub) {
    AddContentToIndexJob.indexArtist(artistStub)
  }

  override fun onNavigateToAllArtistPosts(context: BaseActivity, fn: FeedSource, artistStub: ArtistStub, bitBundle: BitBundle?) {
    // This calls replaceSelfWithFragment directly, not the tryTo variant that the launchers use,
    // and passes null options.
    fn.replaceSelfWithFragment(ArtistFeedFragment.create(artistStub, bitBundle), null)
  }

  override fun onNavigateToAllPastEvents(context: BaseActivity, fn: FeedSource, artistId: Int, artistStub: ArtistStub?, bitBundle: BitBundle?) {
    fn.replaceSelfWithFragment(ArtistPastEventsFragment.newInstance(artistId, artistStub, bitBundle), null)
  }

  override fun onNavigateToEvent(context: BaseActivity, fn: FeedSource, eventId: Int, eventStub: EventStub?, bitBundle: BitBundle?) {
    EventLauncher.openEvent(fn, eventId, eventStub, bitBundle)
  }

  override fun onNavigateToReviews(context: BaseActivity, fn: FeedSource, artistId: Int) {
    // The reviews fragment gets a null second argument, so only the artist id reaches it.
    fn.replaceSelfWithFragment(ArtistReviewsFragment.create(artistId, null), null)
  }

  override fun onNavigateToSimilarArtist(context: BaseActivity, fn: FeedSource, artistId: Int, artistStub: ArtistStub?, bitBundle: BitBundle?) {
    ArtistLauncher.openArtist(fn, artistId, artistStub, bitBundle)
  }

  /**
   * The FlagSet is built once, on first access, and every later read of this instance gets the
   * same object.
   */
  override val viewOptions: FlagSet by lazy {
    FlagSet(false)
  }

  fun onPostAsArtistClicked(context: BaseActivity, artistStub: ArtistStub, bitBundle: BitBundle?) {
    // If createArtistIntent returns null, the method returns early without logging or starting
    // anything.
    val artistIntent = MakePostActivity.createArtistIntent(context, artistStub) ?: return
    startActivityLogged(context, artistIntent)
  }

  override fun onShareArtist(context: BaseActivity, fn: FeedSource, artistId: Int, artist: ArtistInfo?, upcomingEventCount: Int, destination: ShareTarget) {
    when(destination) {
      ShareTarget.INSTAGRAM -> {
        // Instagram sharing needs the artist info, so a null artist silently skips it; Snapchat
        // sharing needs only the id.
        artist?.let {
          InstagramShareHelper().share(context, artist, upcomingEventCount)
        }
      }
      ShareTarget.SNAPCHAT -> {
        SnapchatShareHelper(context).share(artistId)
      }
      else -> Assertions.unreachable()
    }
  }

  companion object {
    // Logs the call before starting the activity; a null intent is ignored.
    @JvmStatic
    fun startActivityLogged(activity: BaseActivity, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      activity.startActivity(intent)
    }
  }

}
