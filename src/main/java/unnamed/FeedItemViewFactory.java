/*
 * Builds the views for activity-feed items and connects them to a FeedEventListener. createView
 * picks a view type from the item's verb string, and the caller fills a FeedItemView's header and
 * footer with bindHeader and bindFooter. Like toggles update the item at once, save it to
 * FeedCache and call FeedRepository, and they undo the change if the request fails. Deleting goes
 * through a confirmation dialog and removes the item from the cache only after the server call
 * succeeds. createLikeView nests a full view of the liked item, built through the same createView
 * dispatch.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elvavik.R;
import com.elvavik.activityfeed.view.FeedItemSingleFooterView;
import com.elvavik.activityfeed.view.FeedItemViewHeader;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.FeedItemObjectInterface;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class FeedItemViewFactory {
   public final String TAG = FeedItemViewFactory.class.getSimpleName();
   public final AnalyticsHelper analytics;
   public final Context context;
   public final FeedCache feedCache;
   public final FeedImageLoader imageLoader;
   public final FeedRepository feedRepository;

   public FeedItemViewFactory(Context context, FeedRepository feedRepository, FeedCache feedCache, FeedImageLoader imageLoader, AnalyticsHelper analytics) {
      this.context = context;
      this.analytics = analytics;
      this.feedRepository = feedRepository;
      this.feedCache = feedCache;
      this.imageLoader = imageLoader;
   }

   /**
    * Items whose verb is "like" get no footer at all; createLikeView binds a footer to the nested
    * liked item instead. For all other items the footer is drawn from the item's state both before
    * and after its three click listeners are attached.
    */
   public void bindFooter(FeedItemInterface item, FeedItemView itemView, FeedEventListener listener) {
      if (item.getVerb().equals("like")) {
         itemView.getFooter().setVisibility(View.GONE);
      } else {
         itemView.getFooter().setInitialState(item);
         // The branch reads the flag before it is toggled. For example, an item liked with 5 likes
         // is tracked as an unlike and sent to setLiked(false), which drops the count to 4.
         itemView.getFooter().setLikeClickListener(view -> {
           itemView.getFooter().updateLikeState(item.isLikedByUser(), item.getLikeCount());
           final boolean isLiked = item.isLikedByUser();
           if (isLiked) {
              this.analytics.track(AnalyticsEvents.LikeEvents.unlike());
              this.setLiked(item, false, itemView.getFooter());
           } else {
              this.analytics.track(AnalyticsEvents.LikeEvents.like());
              this.setLiked(item, true, itemView.getFooter());
           }

         });
         itemView.getFooter().setOnLikesTotalClickListener(view -> {
            // Taps on the likes total do nothing while the count is zero.
            if (item.getLikeCount() > 0) {
               listener.onHeaderClick(item.getId());
            }

         });
         itemView.getFooter().setOnCommentClickListener(view -> {
            listener.onItemClick(item);
         });
         itemView.getFooter().setInitialState(item);
      }
   }

   public void bindHeader(FeedItemInterface item, FeedItemView itemView, FeedEventListener listener) {
      // The relative time is measured from the parsed item time to now. Items without a datetime
      // skip this step, so no timestamp is set here.
      if (item.getDatetime() != null) {
         String timestamp = DateUtils.getRelativeTimeSpanString(FeedUtils.parseTimeMillis(item.getDatetime()), System.currentTimeMillis(), 0L, 262144).toString();
         itemView.getHeader().setTimestamp(timestamp);
      }

      // String.valueOf turns a null actor name into the text "null" instead of throwing.
      itemView.getHeader().setName(String.valueOf(item.getActor().getActorName()));
      itemView.getHeader().setPosterImage(item.getActor().getActorImageUrl(true));
      itemView.getHeader().setDescription(this.getDescription(item));
      // Header taps are routed to the listener: onArgClick dismisses the item and onNameClick
      // opens its comments.
      itemView.getHeader().setFeedItemHeaderClickListener(new FeedItemViewHeader.FeedItemHeaderClickListener() {
         @Override
         public void onArgClick(int position) {
            listener.onItemDismiss(item);
         }

         @Override
         public void onNameClick() {
            listener.onItemComment(item);
         }
      });
      // Menu entries map in order: the first calls dismissItemAt, the second asks to confirm a
      // delete, and the third hides the item. Opening the menu is only logged.
      itemView.getHeader().setFeedMenuItemClickListener(new FeedItemViewHeader.FeedMenuItemClickListener() {
         @Override
         public void onSecondItemClick() {
            FeedItemViewFactory.this.showDeleteDialog(item);
         }

         @Override
         public void onFirstItemClick() {
            FeedItemViewFactory.this.dismissItemAt(item.getId(), listener);
         }

         @Override
         public void onThirdItemClick() {
            FeedItemViewFactory.this.hideItem(item, listener);
         }

         @Override
         public void onMenuButtonClick() {
            Log2.logTrace(FeedItemViewFactory.this.TAG, "menu opened");
         }
      });
      itemView.getHeader().setInitialState(item);
   }

   /**
    * Builds the liked item's own view through createView, which may recurse, and wraps it in a
    * FeedLikeView. Returns null when the linked view can't be built, for example when the linked
    * item or its verb is null or its verb is unknown. The nested view gets a header and footer
    * bound to the linked item, plus the top-margin variant.
    */
   public final FeedLikeView createLikeView(final FeedItemInterface item, final FeedEventListener listener) {
      FeedLikeView likeView = new FeedLikeView(this.context);
      FeedItemView linkedView = this.createView(item.getObject().getLinkedItem(), listener);
      if (linkedView == null) {
         return null;
      }
      this.bindHeader(item.getObject().getLinkedItem(), linkedView, listener);
      this.bindFooter(item.getObject().getLinkedItem(), linkedView, listener);
      this.applyMargins(linkedView, false);
      likeView.setContent(linkedView);
      return likeView;
   }

   public final FeedStandardView createStandardView(FeedItemInterface item, FeedImageLoader imageLoader, FeedEventListener listener) {
      // Passing null makes populateStandardView create a fresh FeedStandardView.
      return this.populateStandardView(item, (FeedStandardView)null, imageLoader, listener);
   }

   /**
    * Fills the given view, or a new one when none is passed, and returns that same instance.
    * createUserPostView's cast depends on getting its own view back. Every branch either sets or
    * clears the image and the message, so a view that is reused never keeps the previous item's
    * content.
    */
   public final FeedStandardView populateStandardView(final FeedItemInterface item, FeedStandardView existingView, FeedImageLoader imageLoader, final FeedEventListener listener) {
      FeedStandardView standardView = existingView;
      if (existingView == null) {
         standardView = new FeedStandardView(this.context, imageLoader);
      }

      // The image source is chosen in priority order: post, then event, then artist, taking the
      // first with a positive image id. For example, a post with image id 0 and an event with 42
      // shows the event image. If none qualifies, the image is cleared.
      if (item.getObject().getPost() != null && item.getObject().getPost().getImageId() > 0) {
         standardView.setImage(String.format("https://photos.example/large/%s.jpeg", item.getObject().getPost().getImageId()), item.getObject().isObjectImageUrlAUserPost());
      } else if (item.getObject().getEventStub() != null && item.getObject().getEventStub().getImageId() > 0) {
         standardView.setImage(String.format("https://photos.example/large/%s.jpeg", item.getObject().getEventStub().getImageId()), item.getObject().isObjectImageUrlAUserPost());
      } else if (item.getObject().getArtistStub() != null && item.getObject().getArtistStub().getImageId() > 0) {
         standardView.setImage(String.format("https://photos.example/large/%s.jpeg", item.getObject().getArtistStub().getImageId()), item.getObject().isObjectImageUrlAUserPost());
      } else {
         standardView.clearImage();
      }

      if (item.getObject().getPost() != null && item.getObject().getPost().getMessage() != null) {
         standardView.setUserMessage(item.getObject().getPost().getMessage());
      } else {
         standardView.clearMessage();
      }

      standardView.setObjectTitle(item.getObject().getObjectTitle(this.context));
      standardView.setObjectDescription(item.getObject().getObjectDescription(this.context));
      standardView.setOnImageClickListener(view -> {
         listener.onItemClick(item);
      });
      // Links in the text are clickable only when the actor has a positive artist id. Otherwise
      // link clicks are turned off with a null handler.
      if (item.getActor().getArtistId() > 0) {
         standardView.setLinkClickEnabled(true, (view, link) -> {
           listener.onLinkClicked(link);
         });
      } else {
         standardView.setLinkClickEnabled(false, null);
      }

      return standardView;
   }

   /**
    * Forwards the item id to the listener's onRetry callback.
    */
   public final void dismissItemAt(int itemId, FeedEventListener listener) {
      listener.onRetry(itemId);
   }

   /**
    * Dimension values are cast to int, so any fraction of a pixel is dropped. A true bottomMargin
    * puts the vertical margin only below the view; false puts it only above. The horizontal margin
    * is always applied on both sides.
    */
   public void applyMargins(FeedItemView itemView, boolean bottomMargin) {
      int horizontalMargin = (int)this.context.getResources().getDimension(R.dimen.feed_item_horizontal_margin);
      int verticalMargin = (int)this.context.getResources().getDimension(R.dimen.feed_item_vertical_margin);
      // Full width, and height that fits the content.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      if (bottomMargin) {
         params.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin);
      } else {
         params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
      }

      itemView.setLayoutParams((android.view.ViewGroup.LayoutParams)params);
   }

   public FeedItemView createView(FeedItemInterface item, FeedEventListener listener) {
      // A null item or verb, and any verb not listed, is reported to ErrorReporter and gives null,
      // so every caller must handle a null view. The eight event-style verbs share the standard
      // view, and both trailer verbs share the trailer view.
      if (item != null && item.getVerb() != null) {
         String verb = item.getVerb();
         switch(verb) {
         case "artist_post":
            return this.createArtistPostView(item, listener);
         case "message_rsvps":
         case "invite":
         case "artist_tracking":
         case "promote":
         case "rate":
         case "rsvp":
         case "event_announcement":
         case "request":
            return this.createStandardView(item, this.imageLoader, listener);
         case "listen":
            return this.createListenView(item, this.imageLoader, listener);
         case "like":
            return this.createLikeView(item, listener);
         case "user_post":
            return this.createUserPostView(item, this.imageLoader, listener);
         case "post_trailer":
         case "watch_trailer":
            return this.createTrailerView(item, this.imageLoader, listener);
         case "user_tracking":
            return this.createTrackingView(item);
         default:
            ErrorReporter.report(new IllegalArgumentException("view type not found: " + item.getVerb()));
            return null;
         }
      } else {
         ErrorReporter.report(new IllegalArgumentException("activity feed item or verb was null"));
         return null;
      }
   }

   /**
    * Does nothing when there is no repository. On failure it shows a toast; on success it removes
    * the item from the cache. The view itself is not changed here.
    */
   public final void deleteItem(final FeedItemInterface item) {
      if (this.feedRepository != null) {
         this.feedRepository.deleteItem(item.getId(), new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
               Toast.makeText(FeedItemViewFactory.this.context, R.string.delete_post_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call call, Response response) {
               if (feedCache != null) {
                  feedCache.deleteActivityFeedItem(item.getId());
               }

            }
         });
      }

   }

   /**
    * Hiding is delegated to the listener's onItemLongClick callback.
    */
   public final void hideItem(final FeedItemInterface item, FeedEventListener listener) {
      listener.onItemLongClick(item);
   }

   /**
    * Does nothing at all when there is no repository. Otherwise the flag and count change right
    * away, before the request, but only when a footer is given. For example, liked=true with count
    * 3 sets the flag and shows 4. The cache is updated whether or not there is a footer.
    */
   public final void setLiked(final FeedItemInterface item, final boolean liked, final FeedItemSingleFooterView footer) {
      if (this.feedRepository != null) {
         if (footer != null) {
            item.setIsLikedByUser(liked);
            item.incrementLikeCountByAmount(liked ? 1 : -1);
            footer.setInitialState(item);
         }

         if (this.feedCache != null) {
            this.feedCache.updateItem(item, true);
         }

         this.feedRepository.likeItem(item.getId(), liked, new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
               Log2.logError("Make like request error ---------->", error.getErrorMessage());
               // Inverts exactly the change made at the start, under the same footer check. In the
               // example above, the count goes from 4 back to 3 and the flag returns to false.
               if (footer != null) {
                  item.setIsLikedByUser(!liked);
                  item.incrementLikeCountByAmount(liked ? -1 : 1);
                  footer.setInitialState(item);
               }

               if (feedCache != null) {
                  feedCache.updateItem(item, true);
               }

            }

            public void onLikeResponse(JsonObject response) {
            }

            @Override
            public void onSuccess(Call call, Response response) {
               // The body is passed to onLikeResponse, which does nothing, so the state set at the
               // start stays as it is.
               this.onLikeResponse((JsonObject)response.body());
            }
         });
      }

   }

   /**
    * The title comes from a string resource and the message is fixed text. Only the positive
    * button starts the delete; the negative button just closes the dialog.
    */
   public void showDeleteDialog(final FeedItemInterface item) {
      AlertDialog dialog = (new AlertDialog.Builder(this.context)).create();
      dialog.setTitle((CharSequence)this.context.getString(R.string.delete_post_title));
      dialog.setMessage("Are you sure you want to delete this post?");
      // Confirming starts the delete.
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.context.getString(android.R.string.yes), (di, which) -> {
        this.deleteItem(item);
      });
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getString(android.R.string.cancel), (di, which) -> {
         di.dismiss();
      });
      dialog.show();
   }

   /**
    * Maps the item's description key to a localized string. rsvp_going and rsvp_maybe share one
    * string. Two keys insert the artist name, and requested_play_city also inserts the location.
    * Both depend on the object having an artist stub. Any other key gives an empty string.
    */
   public final String getDescription(FeedItemInterface item) {
      String descriptionKey = item.getDescriptionKey();
      switch (descriptionKey) {
      case "this_weekend":
         return this.context.getString(R.string.feed_this_weekend);
      case "invited_you":
         return this.context.getString(R.string.feed_invited_you);
      case "commented":
         return this.context.getString(R.string.feed_commented);
      case "tracked":
         return this.context.getString(R.string.feed_tracked);
      case "posted_trailer":
         return this.context.getString(R.string.feed_posted_trailer);
      case "posted":
         return this.context.getString(R.string.feed_posted);
      case "next_month":
         return this.context.getString(R.string.feed_next_month);
      case "shared":
         return this.context.getString(R.string.feed_shared);
      case "likes_your_activity":
         return this.context.getString(R.string.feed_likes_your_activity);
      case "playing_today":
         return this.context.getString(R.string.feed_playing_today);
      case "rsvp_going":
      case "rsvp_maybe":
         return this.context.getString(R.string.feed_rsvp);
      case "playing_tomorrow":
         return this.context.getString(R.string.feed_playing_tomorrow);
      case "requested_play_city":
         return this.context.getString(R.string.feed_requested_play_city, item.getObject().getArtistStub().getName(), item.getObject().getLocation());
      case "on_sale_today":
         return this.context.getString(R.string.feed_on_sale_today);
      case "on_sale_tomorrow":
         return this.context.getString(R.string.feed_on_sale_tomorrow);
      case "next_week":
         return this.context.getString(R.string.feed_next_week);
      case "listened_to":
         return this.context.getString(R.string.feed_listened_to, item.getObject().getArtistStub().getName());
      case "rated_event":
         return this.context.getString(R.string.feed_rated_event);
      case "just_announced":
         return this.context.getString(R.string.feed_just_announced);
      case "watched_trailer":
         return this.context.getString(R.string.feed_watched_trailer);
      default:
         return "";
      }
   }

   public final FeedListenView createListenView(FeedItemInterface item, FeedImageLoader imageLoader, FeedEventListener listener) {
      // The subtitle is a fixed resource string, and the image address comes from the object. Taps
      // on the play button are ignored when the object has no artist stub.
      FeedListenView listenView = FeedListenView.create(this.context, imageLoader);
      FeedItemObjectInterface object = item.getObject();
      listenView.bind(object.getObjectTitle(this.context), this.context.getString(R.string.feed_listen_subtitle), object.getObjectImageUrl());
      listenView.setOnImageClickListener(view -> listener.onItemClick(item));
      listenView.setOnPlayButtonClickListener(button -> {
         if (object.getArtistStub() != null) {
            listener.onArtistAudioClick(button, object.getArtistStub());
         }
      });
      return listenView;
   }

   /**
    * Needs both an object and a post. If either is missing, the problem is reported and null is
    * returned, which createView passes on to its caller.
    */
   public final FeedArtistPostView createArtistPostView(FeedItemInterface item, FeedEventListener listener) {
      if (item.getObject() != null && item.getObject().getPost() != null) {
         FeedArtistPostView postView = new FeedArtistPostView(this.context, this.imageLoader);
         postView.setMessage(item.getObject().getPost().getMessage());
         postView.setLinkClickEnabled(item.getActor().getArtistId() > 0, (view, link) -> listener.onLinkClicked(link));
         // The image is set only for a positive post image id and is cleared otherwise.
         if (item.getObject().getPost().getImageId() > 0) {
            postView.setImage(String.format("https://photos.example/large/%s.jpeg", item.getObject().getPost().getImageId()));
            return postView;
         }
         postView.clearImage();
         return postView;
      }
      ErrorReporter.report(new Exception("FeedPost was null in artist post"));
      return null;
   }

   public final FeedTrailerView createTrailerView(FeedItemInterface item, FeedImageLoader imageLoader, FeedEventListener listener) {
      FeedTrailerView trailerView = new FeedTrailerView(this.context, imageLoader);
      // The object's image is used whenever it has an address. The title and description overlay
      // appear only when the object asks for them. The placeholder is set only when the overlay is
      // shown and there is no image address.
      String objectImageUrl = item.getObject().getObjectImageUrl();
      if (objectImageUrl != null) {
         trailerView.setImage(objectImageUrl);
      }
      if (item.getObject().hasImageOverlayTitleAndDesc()) {
         trailerView.setObjectTitle(item.getObject().getObjectTitle(this.context));
         trailerView.setObjectDescription(item.getObject().getObjectDescription(this.context));
         if (objectImageUrl == null) {
            trailerView.setDefaultImage(R.drawable.trailer_placeholder);
         }
      }
      trailerView.setOnImageClickListener(view -> listener.onItemClick(item));
      // Tapping the play button sends onItemShare, not a playback call.
      trailerView.setOnPlayButtonClickListener(view -> listener.onItemShare(item));
      return trailerView;
   }

   public final FeedUserView createTrackingView(FeedItemInterface item) {
      FeedUserView userView = new FeedUserView(this.context);
      User user = item.getObject().getUser();
      userView.setLocation(user.getLocation());
      userView.setName(user.getFullName());
      float imageSize = this.context.getResources().getDimension(R.dimen.feed_user_image_size);
      // The profile image is chosen in order: a positive image id gives the large photo address,
      // otherwise a Facebook id gives a Graph API picture address, otherwise null. The size comes
      // from the feed_user_image_size dimension.
      userView.setProfileImage(user.getImageId() > 0
            ? String.format("https://photos.example/large/%s.jpeg", user.getImageId())
            : user.getFacebookId() != null
            ? String.format("https://graph.facebook.com/%s/picture?type=large", user.getFacebookId()) : null,
            imageSize);
      return userView;
   }

   public final FeedUserPostView createUserPostView(FeedItemInterface item, FeedImageLoader imageLoader, FeedEventListener listener) {
      // Reuses the standard-view logic on a new FeedUserPostView. The cast holds because
      // populateStandardView returns the view it is given.
      return (FeedUserPostView) this.populateStandardView(item, new FeedUserPostView(this.context, imageLoader), imageLoader, listener);
   }
}
