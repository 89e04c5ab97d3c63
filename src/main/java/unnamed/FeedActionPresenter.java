/*
 * Turns feed UI events into navigation, playback, analytics and follow-state requests for one
 * activity. Most handlers resolve an actor or an object and pass it to openActor or openObject.
 * Those methods pick a destination by checking which stub is present and then call the
 * FeedNavigator. Follow-state changes go through BitApiClient and are copied into DatabaseHelper
 * only when the call succeeds. The confirmation dialog is kept in activeDialog, so the STOP
 * listener added in the constructor can close it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemActorInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.FeedItemObjectInterface;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.video.VideoViewActivity;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.screen.GroupFeedItemLauncher;
import com.elvavik.screen.flag_feed.FlagFeedItemActivity;

import com.trello.navi2.Event;
import com.trello.navi2.NaviComponent;

import retrofit2.Call;
import retrofit2.Response;

public class FeedActionPresenter implements FeedEventListener {

    /**
     * Log tag passed to every Log2.logTrace call in this class.
     */
    public static String TAG = "vd3";

    public BaseActivity activity;
    /**
     * Lifecycle event source; only the constructor uses it, to hook STOP.
     */
    public NaviComponent eventBus;
    public String screenName;
    public FeedSource feedSource;
    public BitBundle argsBundle;
    public FeedNavigator navigator;
    /**
     * Holds only the most recent dialog built by onItemLongClick. It stays null until the first
     * long click, and on STOP the listener dismisses whatever it holds.
     */
    public AlertDialog activeDialog;

    public FeedActionPresenter(BaseActivity activity, NaviComponent eventBus, FeedSource feedSource, String screenName, BitBundle argsBundle) {
        // The default navigator is an empty anonymous ActivityNavigator subclass, given the same
        // activity, args bundle and feed source.
        this(activity, eventBus, feedSource, screenName, argsBundle, new ActivityNavigator(activity, argsBundle, feedSource) {
        });
    }

    public FeedActionPresenter(BaseActivity activity, NaviComponent eventBus, FeedSource feedSource, String screenName, BitBundle argsBundle, FeedNavigator navigator) {
        this.activity = activity;
        this.eventBus = eventBus;
        // A dialog still open is dismissed when the host emits STOP; the null check covers a
        // screen that never showed one.
        this.eventBus.addListener(Event.STOP, event -> {
            if (activeDialog != null)
                activeDialog.dismiss();
        });
        this.screenName = screenName;
        this.feedSource = feedSource;
        this.navigator = navigator;
        this.argsBundle = argsBundle;
    }

    @Override
    public void onItemClick(FeedItemInterface itemData) {
        navigator.openComments(activity, feedSource, itemData);
    }

    @Override
    public void onGroupClick(FeedGroupInterface groupData) {
        // A null group, or a group without an actor, is ignored.
        if (groupData != null && groupData.getGroupActor() != null) {
            openActor(groupData.getGroupActor(), feedSource);
        }
    }

    @Override
    public void onGroupItemClick(FeedGroupInterface groupData, int position) {
        // Skips a null group, an index at or past the end (position 3 in a group of 3 activities
        // does nothing) and an entry without an object.
        if (groupData != null && groupData.getActivities().size() > position && groupData.getActivities().get(position).getObject() != null) {
            FeedItemObjectInterface object = groupData.getActivities().get(position).getObject();
            openObject(object, feedSource);
        }
    }

    @Override
    public void onRetry(int itemId) {
        // Opens the flag screen for itemId with a null comment.
        activity.startActivitySlideUp(FlagFeedItemActivity.createIntent(activity, itemId, null));
    }

    @Override
    public void onItemShare(FeedItemInterface itemData) {
        // The analytics event is recorded before the null check, so it is logged even when no
        // video opens.
        activity.getAnalyticsHelper().trackEvent("Content Click", "Play Artist Trailer");
        if (itemData != null && itemData.getObject() != null) {
            activity.startActivitySlideFromRight(VideoViewActivity.createIntent(activity, itemData.getObject().getTourTrailerMediaId(), itemData.getObject().getArtistId()));
        }
    }

    @Override
    public void onItemLike(FeedItemInterface itemData) {
        Log2.logTrace(TAG, "On object clicked was called...");
        // Opens the item's object; a null item or object does nothing.
        if (itemData != null && itemData.getObject() != null)
            openObject(itemData.getObject(), feedSource);
    }

    @Override
    public void onAudioButtonClick(AudioControllerButton audioControllerButton, PlaybackOwner playbackOwner, FeedItemData itemData) {
        // Uses the shared PlaybackManager transport controls. itemData must be non-null, because
        // getPlaybackItem is called on it directly.
        audioControllerButton.toggleTrackPlayback(playbackOwner, itemData.getPlaybackItem(), PlaybackManager.getInstance().getTransportControls());
    }

    @Override
    public void onArtistAudioClick(AudioControllerButton audioControllerButton, ArtistStub artist) {
        audioControllerButton.toggleArtistPlayback(artist, PlaybackManager.getInstance().getTransportControls());
    }

    @Override
    public void onItemDismiss(FeedItemInterface itemData) {
        // Same object navigation as onItemLike, without the trace log.
        if (itemData != null && itemData.getObject() != null)
            openObject(itemData.getObject(), feedSource);
    }

    @Override
    public void onItemComment(FeedItemInterface itemData) {
        // Opens the item's actor rather than its object; a null item or actor does nothing.
        if (itemData != null && itemData.getActor() != null)
            openActor(itemData.getActor(), feedSource);
    }

    /**
     * itemData and its actor must be non-null, because getActorName is read while the dialog text
     * is built, before any check. Choosing yes runs untrackActor, and choosing no only dismisses
     * the dialog.
     */
    @Override
    public void onItemLongClick(FeedItemInterface itemData) {
        //present untrack confirmation dialog
        activeDialog = ConfirmDialog.createBuilder(activity,
                activity.getString(R.string.untrack_artist, itemData.getActor().getActorName()),
                activity.getString(R.string.are_you_sure_untrack_msg, itemData.getActor().getActorName()),
                activity.getString(R.string.yes), activity.getString(R.string.no), (d, which) -> {
                    // Any other button code falls through the switch and does nothing.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            untrackActor(itemData);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            d.dismiss();
                            break;
                    }

                }).create();

        // Colouring waits for the show listener because AlertDialog buttons only exist once the
        // dialog has been created.
        activeDialog.setOnShowListener(dialog -> {
            activeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.big_green_ui_element_shader));
            activeDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(activity, R.color.big_green_ui_element_shader));
            activeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.big_green_ui_element_shader));
        });
        // From here on activeDialog refers to this dialog, so a later STOP closes it.
        activeDialog.show();
    }

    @Override
    public void onCommentClick(int feedMessId, Comment comment) {
        activity.startActivitySlideUp(FlagFeedItemActivity.createIntent(activity, feedMessId, comment));
    }

    @Override
    public void onItemReport(FeedItemInterface itemData) {
        // Sends the value 1 for the object's artist, or else for its user. When both stubs exist
        // the artist branch wins, and when neither exists nothing happens. itemData and its object
        // must be non-null.
        if (itemData.getObject().getArtistStub() != null) {
            Log2.logTrace(TAG, String.valueOf(itemData.getObject().getArtistId()));
            BitApiClient.fromContext(activity).trackOrUntrackArtist(itemData.getObject().getArtistId(), 1, new ApiCallback() {
                @Override
                public void onSuccess(Call call, Response response) {

                    Log2.logTrace(TAG, "tracking artist");
                    // The local status is written only after the API call succeeds, using the same
                    // value 1 that was sent.
                    DatabaseHelper.getInstance(activity).updateArtistTrackingStatus(itemData.getObject().getArtistId(), 1);

                }

                @Override
                public void onError(Call call, ApiError error) {

                    // A failure is only logged; the database is not touched.
                    Log2.logTrace(TAG, "error on tracking artist");

                }

            });
        } else if (itemData.getObject().getUser() != null) {
            BitApiClient.fromContext(activity).trackOrUntrackUser(itemData.getObject().getUserId(), 1, new ApiCallback() {
                @Override
                public void onSuccess(Call call, Response response) {
                    Log2.logTrace(TAG, "tracking user");
                    DatabaseHelper.getInstance(activity).updateFriendTrackingStatus(itemData.getObject().getUserId(), 1);
                }

                @Override
                public void onError(Call call, ApiError error) {
                    Log2.logTrace(TAG, "error on tracking user");
                }
            });
        }
    }

    @Override
    public boolean onLinkClicked(String url) {
        // Returns whatever LinkOpener reports for the link.
        return LinkOpener.openLink(activity, url);
    }

    @Override
    public void onGroupScrolled(FeedGroupInterface groupData, int firstPosition, int firstVisibleItem, int totalItemCount) {
        // Only an ActivityFeedGroup is launched. Any other value, including null, fails instanceof
        // and is reported as a ClassCastException without being thrown.
        if (groupData instanceof ActivityFeedGroup) {
            activity.getAnalyticsHelper().trackEvent("Content Click", "View All");
            // firstVisibleItem becomes the starting position, passed with 984 and default
            // transaction options.
            GroupFeedItemLauncher.open(feedSource, (ActivityFeedGroup) groupData, firstVisibleItem, 984, FragmentTransactionOptions.defaults());
        } else {
            Log2.reportException(new ClassCastException("FeedGroupInterface must be ActivityFeedGroup"));
        }
    }

    @Override
    public void onHeaderClick(int summaryId) {
        // The event is logged even when summaryId is 0, but navigation only happens for a non-zero
        // id.
        activity.getAnalyticsHelper().trackEvent("Item Click", "Likers List");
        if (summaryId != 0) {
            navigator.openLikes(activity, feedSource, summaryId);
        }
    }
    
    /**
     * The artist is checked before the user, so an actor with both opens the artist; an actor with
     * neither does nothing.
     */
    public final void openActor(FeedItemActorInterface actor, FeedSource itemSource) {
        if (actor.getArtist() != null) {
            activity.getAnalyticsHelper().trackEvent("Content Click", "Artist");
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LikeEvents.selectArtist());
            navigator.openArtist(activity, feedSource, actor.getArtistId(), actor.getArtist());
        } else if (actor.getUser() != null) {
            activity.getAnalyticsHelper().trackEvent("Content Click", "User");
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LikeEvents.selectUser());
            navigator.openUser(activity, feedSource, actor.getUserId(), actor.getUser());
        }
    }

    /**
     * Picks a single destination in this order: linked item (recursively), event, artist, post
     * with an image, user. For example, an object whose linked item wraps an event opens that
     * event even if the outer object has an artist stub. An object that matches none of these does
     * nothing.
     */
    public final void openObject(FeedItemObjectInterface object, FeedSource itemSource) {
        if (object.getLinkedItem() != null) {
            openObject(object.getLinkedItem().getObject(), itemSource);
        } else if (object.getEventStub() != null) {
            activity.getAnalyticsHelper().trackEvent("Content Click", "Event");
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LikeEvents.selectEvent());
            navigator.openEvent(activity, itemSource, object.getEventId(), object.getEventStub());
        } else if (object.getArtistStub() != null) {
            activity.getAnalyticsHelper().trackEvent("Content Click", "Artist");
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LikeEvents.selectArtist());
            navigator.openArtist(activity, itemSource, object.getArtistId(), object.getArtistStub());
        } else if (object.getPost() != null && object.getPost().getImageId() > 0) {
            // posts with an image are only tracked, nothing is opened
            activity.getAnalyticsHelper().trackEvent("Content Click", "POST");
        } else if (object.getUser() != null) {
            // Also reached for a post whose image id is 0 or less, provided a user is set.
            activity.getAnalyticsHelper().trackEvent("Content Click", "User");
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LikeEvents.selectUser());
            navigator.openUser(activity, itemSource, object.getUserId(), object.getUser());
        }
    }

    /**
     * Sends the value 3, checking the user before the artist, which is the reverse of openActor's
     * order. On success the database gets the same value and a confirmation toast is shown. On
     * error only a failure toast is shown, so stored status stays unchanged.
     */
    public final void untrackActor(FeedItemInterface itemData) {
        if (itemData.getActor().getUser() != null) {
            BitApiClient.fromContext(activity).trackOrUntrackUser(itemData.getActor().getUserId(), 3, new ApiCallback() {
                @Override
                public void onSuccess(Call call, Response response) {
                    Log2.logObject("untracking user");

                    // Update DB information
                    DatabaseHelper.getInstance(activity).updateFriendTrackingStatus(itemData.getActor().getUserId(), 3);

                    Toast.makeText(activity, activity.getString(R.string.no_longer_tracking, itemData.getActor().getActorName()), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(Call call, ApiError error) {
                    Log2.logObject("error on untrack user");
                    Toast.makeText(activity, activity.getString(R.string.error_while_untracking, itemData.getActor().getActorName()), Toast.LENGTH_SHORT).show();
                }
            });
        } else if (itemData.getActor().getArtist() != null) {
            // The artist branch mirrors the user branch, using the artist id and
            // updateArtistTrackingStatus.
            BitApiClient.fromContext(activity).trackOrUntrackArtist(itemData.getActor().getArtistId(), 3, new ApiCallback() {
                @Override
                public void onSuccess(Call call, Response response) {
                    Log2.logObject("untracking artist");

                    // Update DB information
                    DatabaseHelper.getInstance(activity).updateArtistTrackingStatus(itemData.getActor().getArtistId(), 3);

                    Toast.makeText(activity, activity.getString(R.string.no_longer_tracking, itemData.getActor().getActorName()), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(Call call, ApiError error) {
                    Log2.logObject("error on untrack artist");
                    Toast.makeText(activity, activity.getString(R.string.error_while_untracking, itemData.getActor().getActorName()), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
