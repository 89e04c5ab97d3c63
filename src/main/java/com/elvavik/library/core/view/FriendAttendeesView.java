/*
 * Horizontal row of attendee avatars, an optional count badge and a description text.
 * updateAttendees removes the views added by the previous call, adds up to maxCount avatars, adds
 * a badge when totalCount exceeds maxCount, then sets the description. items records each added
 * view, so the next update removes only those. In the layout editor, the constructor renders five
 * sample users.
 */
package com.elvavik.library.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.library.core.model.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttendeeList;
import com.elvavik.R;
import unnamed.ImageLoader2;

public class FriendAttendeesView extends LinearLayout {
    public TextView countView;
    /**
     * Avatar edge length set by the latest addAvatar call; addCountBadge reads it for its height,
     * which is why updateAttendees adds the badge after the avatars.
     */
    public int itemSize;
    /**
     * Views added by addAvatar and addCountBadge, so updateAttendees can remove them while leaving
     * the inflated children in place.
     */
    public List items;

    public FriendAttendeesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendAttendeesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        items = new ArrayList();

        initViews();

        if (isInEditMode()) {
            List<User> attendees = new ArrayList<>();

            for (int i = 0; i < 5; i++) {
                User user = new User();
                user.setId(i);
                user.setFirstName("User" + i);
                user.setImageId(0);
                attendees.add(user);
            }

            // With five users, totalCount 1 and maxCount 3, users 0 to 2 get avatars, and no badge
            // is added because 1 is not above 3.
            updateAttendees(attendees, 1, 5, 3, false, "5 Rsvps");
        }
    }

    public final void addCountBadge(int count, boolean large) {
        TextView countView = new TextView(getContext());
        int size = itemSize;
        int width = (int) getResources().getDimension(R.dimen.COUNT_BADGE_WIDTH);

        if (large) {
            countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }

        // Counts below 10 use a circle as wide as the avatar; larger counts use the
        // COUNT_BADGE_WIDTH dimension with a pill or large background.
        if (count < 10) {
            countView.setBackgroundResource(R.drawable.count_badge_circle);
            width = size;
        } else {
            if (large) {
                countView.setBackgroundResource(R.drawable.count_badge_large);
            } else {
                countView.setBackgroundResource(R.drawable.count_badge_pill);
            }
        }

        LayoutParams params = new LayoutParams(width, size);
        params.rightMargin = (int) getResources().getDimension(R.dimen.COUNT_BADGE_MARGIN);
        countView.setLayoutParams(params);
        countView.setText(String.valueOf(count));
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(ContextCompat.getColor(getContext(), R.color.ATTENDEE_COUNT_TEXT));

        // Inserts before the current last child, so whatever the inflated layout put last stays at
        // the end of the row.
        addView(countView, getChildCount() - 1);
        items.add(countView);
    }

    public final void addAvatar(String imageUrl, boolean large, boolean first, boolean last) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.avatar_background);

        if (large) {
            itemSize = (int) getResources().getDimension(R.dimen.AVATAR_LARGE_SIZE);
        } else {
            itemSize = (int) getResources().getDimension(R.dimen.AVATAR_SIZE);
        }

        LayoutParams params = new LayoutParams(itemSize, itemSize);

        if (!first) {
            params.leftMargin = (int) getResources().getDimension(R.dimen.AVATAR_LEFT_MARGIN);
        }

        if (last) {
            params.rightMargin = (int) getResources().getDimension(R.dimen.AVATAR_RIGHT_MARGIN);
        }

        imageView.setLayoutParams(params);

        addView(imageView, getChildCount() - 1);
        items.add(imageView);

        ImageLoader2
                .from(getContext())
                .url(imageUrl)
                .into(imageView);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.friend_attendees_view, this, true);

        setOrientation(HORIZONTAL);
        countView = (TextView) findViewById(R.id.FRIEND_COUNT);
    }

    public final void updateAttendees(List attendees, int totalCount, int friendCount, int maxCount, boolean large, String attendeeDescription) {
        for (Object item : items) {
            removeView((View) item);
        }
        items.clear();

        if (attendees != null && !attendees.isEmpty()) {
            for (int i = 0; i < attendees.size(); i++) {
                // Entries are cast to User, so every element must be a User.
                User user = (User) attendees.get(i);

                if (i < maxCount) {
                    // Only the final list element gets the right margin; when the list is longer
                    // than maxCount that element is skipped, so no avatar gets it.
                    if (i < (attendees.size() - 1)) {
                        addAvatar(user.getMediaImageUrl(), large, i == 0, false);
                    } else {
                        addAvatar(user.getMediaImageUrl(), large, i == 0, true);
                    }
                }
            }

            if (totalCount > maxCount) {
                // The badge shows the total count, not the number of hidden attendees: totalCount
                // 5 with maxCount 3 shows 5.
                addCountBadge(totalCount, large);
            }
        }

        if (attendeeDescription != null) {
            countView.setText(attendeeDescription);
        } else {
            countView.setText("");
        }
    }

    public void setAttendees(AttendeeList attendeeList) {
        updateAttendees(attendeeList.getAttendees(), attendeeList.getTotalCount(), attendeeList.getFriendCount(), attendeeList.getMaxVisible(), attendeeList.isLarge(), attendeeList.getDescription());
    }
}
