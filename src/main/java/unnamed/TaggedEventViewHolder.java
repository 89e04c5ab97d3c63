/*
 * Feed view holder that shows a feed item's tagged object on a TaggedItemView after the base
 * binding runs. It displays the title, description, image, detail, a past-event badge and an
 * attendee line. Each bind reads the event stub from the item's object and keeps it in eventStub,
 * which the attendee description also uses.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.feed.FeedItemInterface;

public class TaggedEventViewHolder extends FeedItemViewHolder {
    public EventStub eventStub;
    public TaggedItemView view;
    public String TAG = TaggedEventViewHolder.class.getSimpleName();
    public BaseActivity activity2;

    public TaggedEventViewHolder(BaseActivity baseActivity, FeedItemOptions feedItemOptions, TaggedItemView view) {
        super(baseActivity, feedItemOptions, view);
        this.view = view;
        this.activity2 = baseActivity;
    }

    @Override
    public void bind(FeedItemInterface feedItemInterface, boolean flag, LikeListener likeListener, MenuActionListener menuActionListener, FeedEventListener feedEventListener) {
        // The base bind runs first, so the tagged fields set below are applied after it.
        super.bind(feedItemInterface, flag, likeListener, menuActionListener, feedEventListener);
        String objectTitle = feedItemInterface.getObject().getObjectTitle(activity2);
        String objectDescription = feedItemInterface.getObject().getObjectDescription(activity2);
        eventStub = feedItemInterface.getObject().getEventStub();
        view.setTaggedItemSectionVisible(true);
        view.setTaggedItemTitle(objectTitle);
        view.setTaggedItemDescription(objectDescription, TextStyles.DEFAULT);
        view.setTaggedItemImage(feedItemInterface.getObject().getObjectImageUrl());
        view.setTaggedItemDetail(feedItemInterface.getObject().getObjectDetail(activity2));
        // The badge shows only for a non-null stub that DateTimeUtils.isPast accepts. Otherwise it
        // is hidden, so a rebound holder does not keep an old badge.
        if (eventStub != null && DateTimeUtils.isPast(eventStub)) {
            view.setTaggedItemBadgeVisible(Visibility.VISIBLE);
        } else {
            view.hideTaggedItemBadge();
        }
        view.setTaggedItemAttendeesView(new EventDescriptionBase(eventStub, null, 6, false) {
            @Override
            public String getDescription() {
                // Shows the larger of the attendee and RSVP counts. For example, 12 attendees and
                // 40 RSVPs give 40, in compact form.
                return String.format(TaggedEventViewHolder.this.itemView.getResources().getString(StringResources2.attendees_format), NumberFormats.formatCompactCount(Math.max(getAttendeeCount(), getRsvpCount())));
            }
        });
        // Clicking the whole view calls onItemLike with the bound item.
        view.setOnClickListener(() -> feedEventListener.onItemLike(feedItemInterface));
    }

}
