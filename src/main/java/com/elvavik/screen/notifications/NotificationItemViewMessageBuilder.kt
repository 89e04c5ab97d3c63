/*
 * Turns activity feed entries into notification display data: a timestamp, a localized message and
 * the actor's image URL. buildViewData checks whether the entry is a single item or a group, then
 * calls the matching buildMessage overload. Each overload switches on a description key (for a
 * group, the key of its first activity) to pick a string resource and fill in its arguments. Group
 * messages are built from counts of activities or of distinct actors, and some group cases fall
 * back to the single-item builder. Failures while building a message are caught and give an empty
 * string instead of propagating.
 */
package com.elvavik.screen.notifications

import android.content.Context

import com.elvavik.R
import com.elvavik.library.core.model.ActivityFeedGroup
import com.elvavik.library.core.model.ActivityFeedItem
import com.elvavik.library.core.model.feed.ActivityFeedEntry

import unnamed.ErrorReporter
import unnamed.FeedUtils
import unnamed.Log2

/**
 * Holds no state, so its methods can be called from any caller in any order.
 */
internal object NotificationItemViewMessageBuilder {

    /**
     * The !! on datetime and latestDatetime runs outside the message builders' try blocks, so a
     * null timestamp throws from here rather than yielding an empty message. Groups use their
     * latest timestamp and the group-level actor image, while single items use their own actor.
     */
    fun buildViewData(context: Context, entry: ActivityFeedEntry) = when (entry) {
        is ActivityFeedItem -> NotificationItemViewData(
            entry.datetime!!,
            buildMessage(context, entry),
            entry.actor.getActorImageUrl(true)
        )
        is ActivityFeedGroup -> NotificationItemViewData(
            entry.latestDatetime!!,
            buildMessage(context, entry),
            entry.groupActor.getActorImageUrl(true)
        )
        else -> {
            // Any other ActivityFeedEntry subtype is reported through ErrorReporter.fail. If that
            // call returns, the caller gets null, which is why the inferred return type is
            // nullable.
            ErrorReporter.fail("entry must either be an ActivityFeedItem or ActivityFeedGroup")
            null
        }
    }

    private fun getReason(context: Context, group: ActivityFeedGroup): String {
        // A group's reason comes only from its first activity. An empty activities list throws
        // here, but every caller is inside buildMessage's try, so the whole message becomes an
        // empty string.
        return getReason(context, group.activities[0])
    }

    // RSVP status 1 is "going", 2 is "maybe"
    private fun getReason(context: Context, activityFeedItem: ActivityFeedItem?): String = when (activityFeedItem?.`object`?.eventStub?.rsvpStatus) {
        // A null item, object or eventStub makes the subject of the when null, which falls through
        // to the empty string. Any status other than 1 or 2 also gives an empty string, so the
        // reason slot in the format string is left blank.
        1 -> context.getString(R.string.notification_event_announcement_explanation_going)
        2 -> context.getString(R.string.notification_event_announcement_explanation_maybe)
        else -> ""
    }

    /**
     * Public entry point for groups, also reached from buildViewData. The "invited_you",
     * "message_rsvp" and "ask_rate" cases count with entry.size, while the plural-count cases
     * below count entry.activities.size.
     */
    fun buildMessage(context: Context, entry: ActivityFeedGroup): String = try {
        // The group's type comes entirely from activities[0]; the other activities only add to
        // counts or distinct-actor sets.
        when (entry.activities[0].descriptionKey) {
            "invited_you" ->
                context.getString(
                    R.string.notification_invited_you,
                    context.resources.getQuantityString(R.plurals.friends, entry.size, entry.size),
                    entry.activities[0].`object`.eventStub.getFormattedTitle(context)
                )
            "commented" ->
                context.getString(
                    R.string.notification_commented,
                    context.resources.getQuantityString(R.plurals.fans, entry.activities.size, entry.activities.size),
                    entry.activities[0].`object`.eventStub.getFormattedTitle(context)
                )
            "posted" ->
                if (entry.activities[0].`object`.post != null && entry.activities[0].`object`.post?.imageId ?: 0 > 0)
                    // The elvis operator binds tighter than the comparison, so this reads as
                    // (imageId ?: 0) > 0. For example, a null imageId gives 0 > 0, so the message
                    // form is used, while an imageId of 5 gives the photo form.
                    context.getString(R.string.notification_posted_a_photo, entry.groupActor.actorName)
                else
                    context.getString(R.string.notification_posted_a_message, entry.groupActor.actorName)
            "commented_on_an_activity" -> {
                // The HashSet collapses repeated commenters. For example, comments from users A, A
                // and B give a set of size 2, which is rendered with the "count people" string.
                val actorIds = HashSet<Any>()
                for (activity in entry.activities) {
                    actorIds.add(activity.actor.userId)
                }
                // When only one distinct user commented, the group reads the same as that user's
                // single comment, so the first activity is rendered with the item builder.
                if (actorIds.size > 1)
                    context.getString(
                        R.string.notification_also_commented,
                        context.getString(R.string.count_people, actorIds.size),
                        entry.activities[0].`object`.linkedItem.actor.actorName,
                        entry.activities[0].getLinkedActivityTypeFormatted(context)
                    )
                else
                    buildMessage(context, entry.activities[0])
            }
            "shared" -> context.getString(R.string.notification_shared, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "rsvp_going", "rsvp_maybe" ->
                context.getString(
                    R.string.notification_rsvpd_to,
                    context.resources.getQuantityString(R.plurals.friends, entry.activities.size, entry.activities.size),
                    entry.activities[0].`object`.eventStub.getFormattedTitle(context)
                )
            "rated_event" ->
                context.getString(
                    R.string.notification_rated_event_hide_rating,
                    context.resources.getQuantityString(R.plurals.fans, entry.activities.size, entry.activities.size),
                    entry.activities[0].`object`.eventStub.getFormattedTitle(context)
                )
            "posted_trailer" -> context.getString(R.string.notification_posted_trailer, entry.groupActor.actorName)
            "watched_trailer" -> context.getString(R.string.notification_watched_trailer, context.resources.getQuantityString(R.plurals.friends, entry.activities.size, entry.activities.size))
            "just_announced" -> context.getString(R.string.notification_just_announced, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""))
            "next_month" -> context.getString(R.string.notification_next_month, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "playing_tomorrow" -> context.getString(R.string.notification_playing_tomorrow, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "playing_today" -> context.getString(R.string.notification_playing_today, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "this_weekend" -> context.getString(R.string.notification_this_weekend, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "next_week" -> context.getString(R.string.notification_next_week, entry.groupActor.actorName, entry.activities[0].`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "on_sale_today" -> context.getString(R.string.notification_on_sale_today, entry.activities[0].`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "on_sale_tomorrow" -> context.getString(R.string.notification_on_sale_tomorrow, entry.activities[0].`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "message_rsvp" ->
                context.resources.getQuantityString(
                    R.plurals.notification_message_rsvps,
                    entry.size,
                    entry.groupActor.actorName, entry.size
                )
            "ask_rate" ->
                if (entry.size == 1)
                    context.getString(R.string.notification_ask_rate, entry.activities[0].`object`.eventStub.getFormattedTitle(context))
                else
                    context.getString(R.string.notification_ask_rate_plural, entry.size)
            "likes_your_activity" -> context.getString(
                R.string.notification_likes_your_activity,
                context.resources.getQuantityString(R.plurals.friends, entry.activities.size, entry.activities.size),
                entry.activities[0].getLinkedActivityTypeFormatted(context)
            )
            "commented_on_your_activity" -> {
                // Works like the distinct-commenter count above, but this message leaves out the
                // linked item's actor name, because the linked activity belongs to the viewer.
                val actorCommentorIds = HashSet<Any>()
                for (activity in entry.activities) {
                    actorCommentorIds.add(activity.actor.userId)
                }
                // With one distinct commenter, the first activity is delegated to the single-item
                // builder, as in "commented_on_an_activity".
                if (actorCommentorIds.size > 1)
                    context.getString(
                        R.string.notification_commented_on_your_activity,
                        context.getString(R.string.count_people, actorCommentorIds.size),
                        entry.activities[0].getLinkedActivityTypeFormatted(context)
                    )
                else
                    buildMessage(context, entry.activities[0])
            }
            "tracked" -> {
                // A tracked group produces text only when its verb is "user_tracking". Any other
                // verb gives an empty message.
                if (entry.verb == "user_tracking")
                    context.resources.getQuantityString(R.plurals.num_friends_are_tracking_you, entry.activities.size, entry.activities.size)
                else
                    ""
            }
            else -> {
                // An unknown key is reported along with the first activity's id and key, and the
                // notification gets an empty message instead of failing.
                Log2.reportException(Exception("can't find the group item description for feedId " + entry.activities[0].id + " description key " + entry.activities[0].descriptionKey))
                ""
            }
        }
    } catch (e: Exception) {
        // Any exception while building a group message is only logged at debug level and turns
        // into an empty string. Causes include an empty activities list or null fields reached
        // through the chained property accesses.
        Log2.logDebug("NotificationItemView", e)
        ""
    }

    /**
     * Builds the message for one feed item. It is called directly for single items and as a
     * fallback from the group builder when a group has only one distinct actor.
     */
    private fun buildMessage(context: Context, entry: ActivityFeedItem): String = try {
        when (entry.descriptionKey) {
            "shared" -> context.getString(R.string.notification_shared, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "invited_you" -> context.getString(R.string.notification_invited_you, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context))
            "commented" -> context.getString(R.string.notification_commented, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context))
            "posted" ->
                if (entry.`object`.post != null && entry.`object`.post?.imageId  ?: 0 > 0)
                    // The photo test follows the same rule as the group case: a null post or null
                    // imageId counts as 0, which selects the message form.
                    context.getString(R.string.notification_posted_a_photo, entry.actor.actorName)
                else
                    context.getString(R.string.notification_posted_a_message, entry.actor.actorName)
            "commented_on_an_activity" -> context.getString(R.string.notification_also_commented, entry.actor.actorName, entry.`object`.linkedItem.actor.actorName, entry.getLinkedActivityTypeFormatted(context))
            "rsvp_going" -> context.getString(R.string.notification_rsvp_going, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context))
            "rsvp_maybe" -> context.getString(R.string.notification_rsvp_maybe, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context))
            "rated_event" -> context.getString(R.string.notification_rated_event, entry.actor.actorName, entry.`object`.eventStub.getFormattedTitle(context), FeedUtils.buildRatingStars(context, entry.`object`.post.rating))
            "posted_trailer" -> context.getString(R.string.notification_posted_trailer, entry.actor.actorName)
            "watched_trailer" -> context.getString(R.string.notification_watched_trailer, entry.actor.actorName)
            "just_announced" -> context.getString(R.string.notification_just_announced, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""))
            "next_month" -> context.getString(R.string.notification_next_month, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "playing_tomorrow" -> context.getString(R.string.notification_playing_tomorrow, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "playing_today" -> context.getString(R.string.notification_playing_today, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "this_weekend" -> context.getString(R.string.notification_this_weekend, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "next_week" -> context.getString(R.string.notification_next_week, entry.actor.actorName, entry.`object`.eventStub.getVenueNameOr(""), getReason(context, entry))
            "on_sale_today" -> context.getString(R.string.notification_on_sale_today, entry.`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "on_sale_tomorrow" -> context.getString(R.string.notification_on_sale_tomorrow, entry.`object`.eventStub.getFormattedTitle(context), getReason(context, entry))
            "message_rsvp" -> context.getString(R.string.notification_message_rsvps, entry.actor.actorName)
            "ask_rate" -> context.getString(R.string.notification_ask_rate, entry.`object`.eventStub.getFormattedTitle(context))
            "likes_your_activity" -> context.getString(R.string.notification_likes_your_activity, entry.actor.actorName, entry.getLinkedActivityTypeFormatted(context))
            "commented_on_your_activity" -> context.getString(R.string.notification_commented_on_your_activity, entry.actor.actorName, entry.getLinkedActivityTypeFormatted(context))
            "tracked" -> {
                // The tracked target is filled with the localized "you" string, so the sentence
                // always names the viewer as the one being tracked.
                if (entry.verb == "user_tracking")
                    context.getString(R.string.notification_tracked, entry.actor.actorName, context.getString(R.string.you))
                else
                    ""
            }
            else -> {
                // Unknown keys are reported along with the item's id and key, and the item gets an
                // empty message.
                Log2.reportException(Exception("can't find the item description for feedId " + entry.id + " description key " + entry.descriptionKey))
                ""
            }
        }
    } catch (e: Exception) {
        // Unlike the group builder, which only logs at debug level, exceptions here go through
        // reportException. The result is still an empty string.
        Log2.reportException(e)
        ""
    }
}
