/*
 * Turns an ActivityFeedSource into an ActivityFeedItem, but only for the artist_alert and
 * event_alert verbs; any other verb, including null, yields null. Both kinds get the description
 * key posted, the source's post and its artist stub as actor. A NotificationPayload source also
 * supplies its sent time as the timestamp.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ActivityFeedItemActor;
import com.elvavik.library.core.model.ActivityFeedItemObject;
import com.elvavik.library.core.model.NotificationPayload;

public abstract class ActivityFeedItemFactory {
    public static final ActivityFeedItem createActivityFeedItem(ActivityFeedSource activityFeedSource) {
        // Intrinsics.areEqual accepts a null verb, so a source without one falls through to the
        // null return rather than throwing.
        if ((Intrinsics.areEqual("artist_alert", activityFeedSource.getFieldThatMightBeActivityFeedVerb()) ||
                Intrinsics.areEqual("event_alert", activityFeedSource.getFieldThatMightBeActivityFeedVerb()))) {
            ActivityFeedItem activityFeedItem = new ActivityFeedItem();
            activityFeedItem.setId(activityFeedSource.getActivityFeedItemId());
            ActivityFeedItemActor actor = new ActivityFeedItemActor();
            ActivityFeedItemObject object = new ActivityFeedItemObject();
            String verb = activityFeedSource.getFieldThatMightBeActivityFeedVerb();
            if (Intrinsics.areEqual(verb, "artist_alert")) {
                activityFeedItem.setVerb("artist_post");
                activityFeedItem.setDescriptionKey("posted");
                object.setPost(activityFeedSource.getPost());
                actor.setArtist(activityFeedSource.getArtistStub());
            } else if (Intrinsics.areEqual(verb, "event_alert")) {
                activityFeedItem.setVerb("");
                activityFeedItem.setDescriptionKey("posted");
                object.setPost(activityFeedSource.getPost());
                object.setEventStub(activityFeedSource.getEventStub());
                actor.setArtist(activityFeedSource.getArtistStub());
            }

            // Only a NotificationPayload has a sent time to format, so other sources leave the
            // timestamp unset.
            if (activityFeedItem.getDatetime() == null && activityFeedSource instanceof NotificationPayload) {
                activityFeedItem.setTimestamp(AppUtils.formatIsoDateTime(((NotificationPayload)activityFeedSource).getSentTime()));
            }

            activityFeedItem.setActor(actor);
            activityFeedItem.setObject(object);
            return activityFeedItem;
        } else {
            return null;
        }
    }

}
