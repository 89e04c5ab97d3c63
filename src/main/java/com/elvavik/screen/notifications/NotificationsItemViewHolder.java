/*
 * Binds one activity-feed entry, either a single item or a group, into a notification row with a
 * relative timestamp, an actor image, a message and a divider. A caller creates the holder through
 * inflate, may attach a click listener that reports the adapter position, then calls buildItem on
 * each bind. buildItem reads the timestamp and actor by entry type, then goes through the
 * ActivityFeedEntry overload of buildMessage, which casts to the item builder or the group
 * builder. Each builder switches on a description key and formats a string resource. Group
 * messages use plural resources and counts, and some fall back to the item builder for the first
 * activity. Any exception while formatting the message is passed to Log2 and leaves an empty
 * message.
 */
package com.elvavik.screen.notifications;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.ActivityFeedGroup;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;

import java.util.HashSet;

import unnamed.AppUtils;
import unnamed.ErrorLogger;
import unnamed.FeedUtils;
import unnamed.ImageLoader2;
import unnamed.Log2;
import unnamed.OnItemClickListener;

public class NotificationsItemViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The constructor looks up these view references once, and every bind reuses them, so
     * buildItem only changes their content and visibility.
     */
    private TextView mTimestamp;
    private TextView mMessage;
    private ImageView mImage;
    /**
     * Divider under the row, which buildItem hides only for the last entry.
     */
    private View mBreakline;

    /**
     * Inflates listitem_notification with the parent for layout params but attachToRoot false,
     * because RecyclerView attaches item views itself. It returns the holder so that
     * setOnClickListener can be chained.
     */
    public static NotificationsItemViewHolder inflate(ViewGroup parent)
    {
        return new NotificationsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_notification, parent, false));
    }

    /**
     * The layout must contain ln_time, ln_message, ln_image and breakline. findViewById gives null
     * for a missing id, and the first bind that uses that view would then throw.
     */
    public NotificationsItemViewHolder(View itemView)
    {
        super(itemView);

        mTimestamp = itemView.findViewById(R.id.ln_time);
        mMessage = itemView.findViewById(R.id.ln_message);
        mImage = itemView.findViewById(R.id.ln_image);
        mBreakline = itemView.findViewById(R.id.breakline);

        // When the root is a CardView, the inner ln_container is made transparent and
        // non-clickable. The card's own background then shows, and taps fall through to the
        // listener set on itemView.
        if (itemView instanceof CardView)
        {
            RelativeLayout container = itemView.findViewById(R.id.ln_container);
            container.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
            container.setClickable(false);
        }
    }

    /**
     * The listener covers the whole row and may be null, in which case taps do nothing.
     * getAdapterPosition is read at tap time, so it matches the row's current place in the
     * adapter. It can be RecyclerView.NO_POSITION (-1) while the layout is changing.
     */
    public NotificationsItemViewHolder setOnClickListener(final OnItemClickListener listener)
    {
        itemView.setOnClickListener(v ->
        {
            if (listener != null) listener.onClick(getAdapterPosition());
        });
        return this;
    }

    /**
     * Fills every view for one entry. isLastItem comes from the caller because the holder does not
     * track its place in the list. The type is tested with getType here, while message building
     * dispatches with instanceof.
     */
    public void buildItem(final ActivityFeedEntry item, boolean isLastItem)
    {
        String lastUpdateDate;
        // An item gives its own datetime string and a group gives getLatestDatetime. AppUtils
        // turns that string into epoch millis for the span below.
        if (item.getType() == ActivityFeedEntry.Type.ITEM)
        {
            lastUpdateDate = ((ActivityFeedItem) item).getDatetime();
        }
        else if (item.getType() == ActivityFeedEntry.Type.GROUP)
        {
            lastUpdateDate = ((ActivityFeedGroup) item).getLatestDatetime();
        }
        else
        {
            // An entry of any other type is logged and the bind stops here, before any view is
            // touched.
            ErrorLogger.logError("this should never ever happen");
            return;
        }
        // A minResolution of 0 lets the span go down to seconds, and FORMAT_ABBREV_RELATIVE
        // shortens the unit words. For a datetime 7,200,000 ms before now the text is an
        // abbreviated two-hour phrase. The text does not update by itself; each bind recomputes
        // it.
        mTimestamp.setText(DateUtils.getRelativeTimeSpanString(AppUtils.toEpochMillis(lastUpdateDate),
                                                               System.currentTimeMillis(),
                                                               0L,
                                                               DateUtils.FORMAT_ABBREV_RELATIVE));

        // The actor is read with the same type test as the timestamp, so items and groups both
        // show an actor image.
        ActivityFeedItemActor actor;
        if (item.getType() == ActivityFeedEntry.Type.ITEM)
        {
            actor = ((ActivityFeedItem) item).getActor();
        }
        else if (item.getType() == ActivityFeedEntry.Type.GROUP)
        {
            // The group actor is downcast, so it must be an ActivityFeedItemActor. This step has
            // no try block, so a failed cast, or a null actor at the next line, reaches the
            // caller.
            actor = (ActivityFeedItemActor) ((ActivityFeedGroup) item).getGroupActor();
        }
        else
        {
            ErrorLogger.logError("this should never ever happen");
            return;
        }

        // The true argument is passed as it stands to getActorImageUrl, and the resulting URL goes
        // to ImageLoader2 with mImage as the target.
        String imageUrl = actor.getActorImageUrl(true);
        ImageLoader2.from(itemView.getContext()).url(imageUrl).into(mImage);

        // The static type of item is ActivityFeedEntry, so Java picks the
        // buildMessage(ActivityFeedEntry) overload at compile time, and that overload casts to the
        // concrete builder.
        buildMessage(item);
        // Both branches set visibility because holders are recycled. A holder that last showed the
        // final row would otherwise keep its divider hidden when it is rebound to a middle row.
        if (isLastItem)
        {
            mBreakline.setVisibility(View.GONE);
        }
        else
        {
            mBreakline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The whole group uses only the first activity's RSVP status. get(0) throws on an empty list,
     * and the group builder's catch turns that into an empty message.
     */
    private String getReason(ActivityFeedGroup group)
    {
        return getReason(group.getActivities().get(0));
    }

    /**
     * Maps the event stub's RSVP status to an explanation: 1 gives the going text, 2 gives the
     * maybe text, and any other value gives an empty string. A null item, object or stub also
     * gives an empty string. For example, status 2 appends the maybe explanation to a
     * playing_today message.
     */
    private String getReason(final ActivityFeedItem item)
    {
        if (item != null && item.getObject() != null && item.getObject().getEventStub() != null)
        {
            switch (item.getObject().getEventStub().getRsvpStatus())
            {
                case 1:
                    return itemView.getContext().getString(R.string.notification_event_announcement_explanation_going);
                case 2:
                    return itemView.getContext().getString(R.string.notification_event_announcement_explanation_maybe);
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Formats a single-item message from the description key. Most keys pass the actor name first,
     * then an event title or venue, then the RSVP reason where the string takes one. The
     * event-timing keys differ only in their string resource.
     */
    private void buildMessage(ActivityFeedItem item)
    {
        Context context = itemView.getContext();
        // A null key makes the switch throw, as does a null verb, object, event stub or post used
        // below. The catch reports the exception and clears the text instead of failing the bind.
        try
        {
            switch (item.getDescriptionKey())
            {
                // Only the user_tracking verb sets text here, with the localised word for you as
                // the target. Any other verb leaves mMessage as it was.
                case "tracked":
                    if (item.getVerb().equals("user_tracking"))
                    {
                        mMessage.setText(context.getString(R.string.notification_tracked,
                                                           item.getActor().getActorName(),
                                                           context.getString(R.string.you)));
                    }
                    break;
                case "invited_you":
                    mMessage.setText(context.getString(R.string.notification_invited_you,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context)));
                    break;
                // Passes the actor, then the venue with "" as getVenueNameOr's fallback argument,
                // then the reason from getReason.
                case "this_weekend":
                    mMessage.setText(context.getString(R.string.notification_this_weekend,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr(""),
                                                       getReason(item)));
                    break;
                case "playing_today":
                    mMessage.setText(context.getString(R.string.notification_playing_today,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr(""),
                                                       getReason(item)));
                    break;
                case "playing_tomorrow":
                    mMessage.setText(context.getString(R.string.notification_playing_tomorrow,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr(""),
                                                       getReason(item)));
                    break;
                case "next_week":
                    mMessage.setText(context.getString(R.string.notification_next_week,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr(""),
                                                       getReason(item)));
                    break;
                case "next_month":
                    mMessage.setText(context.getString(R.string.notification_next_month,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr(""),
                                                       getReason(item)));
                    break;
                // A post whose imageId is above zero reads as a photo. No post, or an imageId of 0
                // or less, reads as a message; for example, imageId 0 selects
                // notification_posted_a_message.
                case "posted":
                    if (item.getObject().getPost() != null && item.getObject().getPost().getImageId() > 0)
                    {
                        mMessage.setText(context.getString(R.string.notification_posted_a_photo,
                                                           item.getActor().getActorName()));
                    }
                    else
                    {
                        mMessage.setText(context.getString(R.string.notification_posted_a_message,
                                                           item.getActor().getActorName()));
                    }
                    break;
                case "message_rsvp":
                    mMessage.setText(context.getString(R.string.notification_message_rsvps,
                                                       item.getActor().getActorName()));
                    break;
                case "rsvp_going":
                    mMessage.setText(context.getString(R.string.notification_rsvp_going,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context)));
                    break;
                case "rsvp_maybe":
                    mMessage.setText(context.getString(R.string.notification_rsvp_maybe,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context)));
                    break;
                case "commented":
                    mMessage.setText(context.getString(R.string.notification_commented,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context)));
                    break;
                case "shared":
                    mMessage.setText(context.getString(R.string.notification_shared,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(item)));
                    break;
                case "just_announced":
                    mMessage.setText(context.getString(R.string.notification_just_announced,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getVenueNameOr("")));
                    break;
                // The on-sale keys name only the event and the reason, with no actor.
                case "on_sale_today":
                    mMessage.setText(context.getString(R.string.notification_on_sale_today,
                                                       item.getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(item)));
                    break;
                case "on_sale_tomorrow":
                    mMessage.setText(context.getString(R.string.notification_on_sale_tomorrow,
                                                       item.getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(item)));
                    break;
                // The activity keys describe the linked activity through
                // getLinkedActivityTypeFormatted instead of an event title.
                case "likes_your_activity":
                    mMessage.setText(context.getString(R.string.notification_likes_your_activity,
                                                       item.getActor().getActorName(),
                                                       item.getLinkedActivityTypeFormatted(context)));
                    break;
                case "commented_on_your_activity":
                    mMessage.setText(context.getString(R.string.notification_commented_on_your_activity,
                                                       item.getActor().getActorName(),
                                                       item.getLinkedActivityTypeFormatted(context)));
                    break;
                // Names two actors: the commenter and the actor of the linked item. The object,
                // the linked item and its actor must all be present.
                case "commented_on_an_activity":
                    mMessage.setText(context.getString(R.string.notification_also_commented,
                                                       item.getActor().getActorName(),
                            item.getObject().getLinkedItem().getActor().getActorName(),
                                                       item.getLinkedActivityTypeFormatted(context)));
                    break;
                case "posted_trailer":
                    mMessage.setText(context.getString(R.string.notification_posted_trailer,
                                                       item.getActor().getActorName()));
                    break;
                case "watched_trailer":
                    mMessage.setText(context.getString(R.string.notification_watched_trailer,
                                                       item.getActor().getActorName()));
                    break;
                // The rating prompt has no actor argument, only the event title.
                case "ask_rate":
                    mMessage.setText(context.getString(R.string.notification_ask_rate,
                                                       item.getObject().getEventStub().getFormattedTitle(context)));
                    break;
                // The single-item rating shows stars that FeedUtils builds from the post's rating,
                // so this key needs a post. The group form uses a string without the rating.
                case "rated_event":
                    mMessage.setText(context.getString(R.string.notification_rated_event,
                                                       item.getActor().getActorName(),
                                                       item.getObject().getEventStub().getFormattedTitle(context),
                    FeedUtils.buildRatingStars(context, item.getObject().getPost().getRating())));
                    break;
                default:
                    // An unknown key is reported with the feed id and the key, and the text is
                    // cleared so a recycled holder does not keep an earlier message.
                    Log2.reportException(
                            new Exception("can't find the item description for feedId " + item.getId() + " description " + "key " + item.getDescriptionKey()));
                    mMessage.setText("");
            }
        }
        catch (Exception e)
        {
            // Reported through reportException, while the group builder passes its exception to
            // logObject.
            Log2.reportException(e);
            mMessage.setText("");
        }
    }

    /**
     * Formats a group message. The description key, event, post and linked item all come from the
     * first activity, while counts come from getActivities().size() or getSize(), depending on the
     * key. An empty activity list throws at the switch and ends in the catch with an empty
     * message.
     */
    private void buildMessage(ActivityFeedGroup group)
    {
        Context context = itemView.getContext();

        try
        {
            switch (group.getActivities().get(0).getDescriptionKey())
            {
                case "tracked":
                    // Checks the group's verb rather than the first activity's. The plural
                    // resource gets the activity count as both quantity and number; for 3
                    // activities, the form for 3 is chosen and 3 is filled in.
                    if (group.getVerb().equals("user_tracking"))
                    {
                        mMessage.setText(context.getResources()
                                                .getQuantityString(R.plurals.num_friends_are_tracking_you,
                                                                   group.getActivities().size(),
                                                                   group.getActivities().size()));
                    }
                    break;
                case "invited_you":
                    // The inviter slot gets a plural friends phrase built from getSize() instead
                    // of a name.
                    mMessage.setText(context.getString(R.string.notification_invited_you,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.friends, group.getSize(), group.getSize()),
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context)));
                    break;
                // The timing keys name the group actor, the venue from the first activity and that
                // activity's RSVP reason.
                case "this_weekend":
                    mMessage.setText(context.getString(R.string.notification_this_weekend,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getVenueNameOr(""), getReason(
                            group)));
                    break;
                case "playing_today":
                    mMessage.setText(context.getString(R.string.notification_playing_today,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getVenueNameOr(""), getReason(
                            group)));
                    break;
                case "playing_tomorrow":
                    mMessage.setText(context.getString(R.string.notification_playing_tomorrow,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getVenueNameOr(""), getReason(
                            group)));
                    break;
                case "next_week":
                    mMessage.setText(context.getString(R.string.notification_next_week,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getVenueNameOr(""), getReason(
                            group)));
                    break;
                case "next_month":
                    mMessage.setText(context.getString(R.string.notification_next_month,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getVenueNameOr(""), getReason(
                            group)));
                    break;
                case "posted":
                    if (group.getActivities().get(0).getObject().getPost() != null
                            && group.getActivities().get(0).getObject().getPost().getImageId() > 0)
                    {
                        mMessage.setText(context.getString(R.string.notification_posted_a_photo,
                                                           group.getGroupActor().getActorName()));
                    }
                    else
                    {
                        mMessage.setText(context.getString(R.string.notification_posted_a_message,
                                                           group.getGroupActor().getActorName()));
                    }
                    break;
                case "message_rsvp":
                    // getSize() is passed both as the plural quantity and as the second format
                    // argument, after the group actor's name.
                    mMessage.setText(context.getResources()
                                            .getQuantityString(R.plurals.notification_message_rsvps,
                                                               group.getSize(),
                                                               group.getGroupActor().getActorName(),
                                                               group.getSize()));
                    break;
                // Going and maybe share one rsvpd_to string, so the grouped text does not say
                // which status each friend chose. The count is the number of activities.
                case "rsvp_going":
                case "rsvp_maybe":
                    mMessage.setText(context.getString(R.string.notification_rsvpd_to,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.friends, group.getActivities().size(),
                                                                                 group.getActivities().size()),
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context)));
                    break;
                // Commenters are counted as fans by the number of activities, not by distinct
                // users.
                case "commented":
                    mMessage.setText(context.getString(R.string.notification_commented,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.fans, group.getActivities().size(),
                                                                                 group.getActivities().size()),
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context)));
                    break;
                case "shared":
                    mMessage.setText(context.getString(R.string.notification_shared,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(group)));
                    break;
                case "just_announced":
                    mMessage.setText(context.getString(R.string.notification_just_announced,
                                                       group.getGroupActor().getActorName(),
                                                       group.getActivities()
                                                            .get(0)
                                                            .getObject()
                                                            .getEventStub()
                                                            .getVenueNameOr("")));
                    break;
                case "on_sale_today":
                    mMessage.setText(context.getString(R.string.notification_on_sale_today,
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(group)));
                    break;
                case "on_sale_tomorrow":
                    mMessage.setText(context.getString(R.string.notification_on_sale_tomorrow,
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context),
                                                       getReason(group)));
                    break;
                // Likes are also counted by activities, unlike the two comment keys below, which
                // count distinct users.
                case "likes_your_activity":
                    mMessage.setText(context.getString(R.string.notification_likes_your_activity,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.friends, group.getActivities().size(),
                                                                                 group.getActivities().size()),
                                                       group.getActivities().get(0).getLinkedActivityTypeFormatted(context)));
                    break;
                case "commented_on_your_activity":
                    // Distinct commenters decide between the grouped and the single-item message
                    HashSet<Integer> userIdsCommenting = new HashSet<>();
                    for (ActivityFeedItem feedItem : group.getActivities())
                    {
                        userIdsCommenting.add(feedItem.getActor().getUserId());
                    }

                    // For example, five comments from two users give a set of size 2 and the
                    // count_people text with 2. Five comments all from one user give size 1, and
                    // the single-item builder renders the first activity with that user's name.
                    if (userIdsCommenting.size() > 1)
                    {
                        mMessage.setText(context.getString(R.string.notification_commented_on_your_activity,
                                                           context.getString(R.string.count_people, userIdsCommenting.size()),
                                                           group.getActivities().get(0).getLinkedActivityTypeFormatted(context)));
                    }
                    else
                    {
                        // The argument's static type is ActivityFeedItem, so this calls the item
                        // overload directly, which has its own try and catch.
                        buildMessage(group.getActivities().get(0));
                    }
                    break;
                case "commented_on_an_activity":
                    // Same distinct-user count as above. With several users, the linked item's
                    // actor is still taken from the first activity.
                    HashSet<Integer> userIds = new HashSet<>();
                    for (ActivityFeedItem feedItem : group.getActivities())
                    {
                        userIds.add(feedItem.getActor().getUserId());
                    }

                    if (userIds.size() > 1)
                    {
                        mMessage.setText(context.getString(R.string.notification_also_commented,
                                                           context.getString(R.string.count_people, userIds.size()),
                                                           group.getActivities()
                                                                .get(0)
                                                                .getObject()
                                                                .getLinkedItem()
                                                                .getActor()
                                                                .getActorName(),
                                                           group.getActivities().get(0).getLinkedActivityTypeFormatted(context)));
                    }
                    else
                    {
                        buildMessage(group.getActivities().get(0));
                    }
                    break;
                case "posted_trailer":
                    mMessage.setText(context.getString(R.string.notification_posted_trailer,
                                                       group.getGroupActor().getActorName()));
                    break;
                // Posting a trailer names the group actor, while watching names a friends count
                // taken from the number of activities.
                case "watched_trailer":
                    mMessage.setText(context.getString(R.string.notification_watched_trailer,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.friends, group.getActivities().size(),
                                                                                 group.getActivities().size())));
                    break;
                case "ask_rate":
                    // Chooses by getSize(): exactly 1 names the first activity's event. Any other
                    // size, such as 4, uses the plural prompt with that number and no title.
                    mMessage.setText(group.getSize() == 1 ? context.getString(R.string.notification_ask_rate,
                                                                              group.getActivities()
                                                                                   .get(0)
                                                                                   .getObject()
                                                                                   .getEventStub()
                                                                                   .getFormattedTitle(context))
                                                          : context.getString(R.string.notification_ask_rate_plural, group.getSize()));
                    break;
                case "rated_event":
                    // Group ratings use the hide_rating string with a fans count, so no stars are
                    // built and no post is read.
                    mMessage.setText(context.getString(R.string.notification_rated_event_hide_rating,
                                                       context.getResources()
                                                              .getQuantityString(R.plurals.fans, group.getActivities().size(),
                                                                                 group.getActivities().size()),
                                                       group.getActivities().get(0).getObject().getEventStub().getFormattedTitle(context)));
                    break;
                default:
                    // Reported with the first activity's id and key. These get(0) calls are
                    // reached only after the switch's own get(0) has succeeded.
                    Log2.reportException(
                            new Exception("can't find the group item description for feedId " + group.getActivities().get(0).getId() + " " +
                                          "description key " +
                                          group.getActivities().get(0).getDescriptionKey()));
                    mMessage.setText("");
            }
        }
        catch (Exception e)
        {
            // Group failures go to Log2.logObject, and the text is still cleared.
            Log2.logObject(e);
            mMessage.setText("");
        }
    }

    /**
     * Dispatches by runtime class, and the casts select the typed overloads at compile time.
     * Without the casts, the call would resolve back to this method. An entry that is neither an
     * item nor a group leaves mMessage unchanged.
     */
    private void buildMessage(ActivityFeedEntry item)
    {
        if (item instanceof ActivityFeedItem)
        {
            buildMessage((ActivityFeedItem) item);
        }
        else if (item instanceof ActivityFeedGroup)
        {
            buildMessage((ActivityFeedGroup) item);
        }
    }
}
