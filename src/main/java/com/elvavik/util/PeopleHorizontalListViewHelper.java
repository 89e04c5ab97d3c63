/*
 * Fills a horizontal LinearLayout with PersonView items for a list of users, keeping only as many
 * as fit in the screen width left after card margins, card padding and an optional rsvp text. The
 * type argument, 0 to 3, selects the avatar size, whether an integer resource caps the list,
 * whether names are shown, whether leftover space is spread between items, and when a count circle
 * is added. buildView clears the parent, measures, picks the users that fit, adds them with
 * margins, then may call addCountCircle to append a circle showing the total number of users.
 */
package com.elvavik.util;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.User;
import com.elvavik.view.PersonView;

import java.util.ArrayList;

public class PeopleHorizontalListViewHelper {

    /**
     * Overload that reserves no width for rsvp text.
     */
    public static void buildView(BaseActivity baseActivity, LinearLayout parent, ArrayList<User> people, int type) {
        buildView(baseActivity, parent, people, type, null);
    }

    /**
     * HELPER METHOD to populate the parent with person views that fit in the available width
     */
    public static void buildView(BaseActivity baseActivity, LinearLayout parent,
                                 ArrayList<User> people, int type, String rsvpText) {
        // Runs before the type is checked, so an unknown type still leaves the parent empty when
        // the exception is thrown.
        parent.removeAllViews();

        int widthOfAllChildren = 0;
        // getDimension returns pixels as a float; each int cast truncates the value.
        int personHorizontalMargin = (int) baseActivity.getResources().getDimension(R.dimen.person_item_horizontal_margins); //margin on left and right
        int cardViewHorizontalMargins = (int) baseActivity.getResources().getDimension
                (R.dimen.card_view_horizontal_margin);
        int cardViewPadding = (int) baseActivity.getResources().getDimension(R.dimen.card_view_content_padding);
        //person view width, dimensioned differently depending on view type
        int circleViewWidth;
        // Types 2 and 3 share the list size; any other type throws before any view is built.
        switch(type) {
            case 0: {
                circleViewWidth = (int) baseActivity.getResources().getDimension(R.dimen.person_image_size);
                break;
            }
            case 1: {
                circleViewWidth = (int) baseActivity.getResources().getDimension(R.dimen.cloud_person_image_size);
                break;
            }
            case 2:
            case 3: {
                circleViewWidth = (int) baseActivity.getResources().getDimension(R.dimen.list_person_image_size);
                break;
            }
            default: throw new IllegalArgumentException("type not recognized");
        }
        // Measured with a Paint at the subtitle text size and subtracted from the width left for
        // avatars.
        int rsvpTextWidth = 0;
        if(rsvpText != null) {
            Paint textPaint = new Paint();
            textPaint.setTextSize(baseActivity.getResources().getDimension(R.dimen.listitem_subtitle_text_size));
            rsvpTextWidth = (int) textPaint.measureText(rsvpText);
        }
        // Screen width minus margins and padding on both sides, for example 1080 - 2*16 - 2*24 -
        // 100 of text = 900.
        int desiredAvailableWidth = (baseActivity.getScreenSize().x - (cardViewHorizontalMargins * 2) - (cardViewPadding * 2)) - rsvpTextWidth;

        //set max amount of users to show based on type
        int maxUsers;
        // Types 1 and 2 show at most the cloud_users_max value; types 0 and 3 consider every user,
        // limited only by width.
        switch(type) {
            case 1:
            case 2: {
                maxUsers = Math.min(baseActivity.getResources().getInteger(R.integer.cloud_users_max), people.size());
                break;
            }
            case 0:
            case 3: {
                maxUsers = people.size();
                break;
            }
            default: throw new IllegalArgumentException("type not recognized");
        }

        //loop through and figure out which can fit on given width
        boolean isOverMax = false;
        ArrayList<PersonView> shownUsers = new ArrayList<>();
        // Each PersonView is built before its width is checked, so the first one that does not fit
        // is created but never added.
        for(int i = 0; i < maxUsers; i++) {
            User currentUser = people.get(i);
            PersonView currentPerson = new PersonView(baseActivity, type);
            String currentImageUrl = currentUser.getImageUrl();
            if (currentImageUrl != null) {
                currentPerson.setImage(baseActivity, currentImageUrl);
            } else {
                currentPerson.setDefaultImage(baseActivity);
            }
            String currentName = currentUser.getFirstName();
            // Type 1 never shows names; setName gets a flag that is true when the friend status
            // equals 1.
            if (currentName != null && type != 1) {
                currentPerson.setName(currentName, currentUser.getFriendStatus() == 1);
            }
            // Each slot costs the avatar width plus a margin on both sides; with a 100 avatar, 10
            // margins and 900 available, 7 users reach 840 and are kept, and the 8th reaches 960
            // and ends the loop.
            widthOfAllChildren += (circleViewWidth + (personHorizontalMargin * 2));
            if(widthOfAllChildren >= desiredAvailableWidth) {
                //this view no longer fits in the available width
                isOverMax = true;
                break;
            } else {
                shownUsers.add(currentPerson);
            }
        }
        //get remaining space after all children views are fit
        int remainingSpace = desiredAvailableWidth - (widthOfAllChildren - circleViewWidth);
        // Only type 0 spreads leftover space, and only when another avatar would not fit; 40 is
        // below 100, so the example takes the spreading branch.
        if(remainingSpace > circleViewWidth || type != 0) {
            //add all views into parent with just basic margins
            for(PersonView personView : shownUsers) {
                parent.addView(personView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) personView.getLayoutParams();
                layoutParams.setMargins(personHorizontalMargin, 0, personHorizontalMargin, 0);
                personView.setLayoutParams(layoutParams);
            }
        } else { //don't have enough space for one more person view
            // One margin is held back: 40 - 10 = 30 spread over the 6 gaps between 7 views adds 5
            // to each right margin, and the last view keeps plain margins; a single view gets
            // nothing added.
            int totalSpacing = remainingSpace - personHorizontalMargin; //spacing left to evenly distribute across views
            int toAddToViews = shownUsers.size() > 1 ? totalSpacing / (shownUsers.size() - 1) : 0;
            int itemCount = shownUsers.size();
            //spread the remaining space across the margins of the views
            for(int i = 0; i < itemCount; i++) {
                parent.addView(shownUsers.get(i));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shownUsers.get(i)
                        .getLayoutParams();
                if(i == itemCount - 1) {
                    layoutParams.setMargins(personHorizontalMargin, 0, personHorizontalMargin, 0);
                } else {
                    layoutParams.setMargins(personHorizontalMargin, 0, personHorizontalMargin + toAddToViews, 0);
                }
                shownUsers.get(i).setLayoutParams(layoutParams);
            }
        }
        //add circle view with count if more users
        if(type == 1 || type == 2) {
            if (people.size() > maxUsers) {
                addCountCircle(baseActivity, parent, people, type, personHorizontalMargin);
            }
        } else if(type == 3) {
            if(people.size() > 0) {
                //replace last person for count circle
                if(isOverMax) {
                    // When the width limit cut the list, the last added person gives up its place
                    // to the circle.
                    parent.removeViewAt(parent.getChildCount()-1);
                }
                // Type 3 adds the circle whenever there is at least one user, even if all of them
                // fit.
                addCountCircle(baseActivity, parent, people, type, personHorizontalMargin);
            }
        }
    }

    /**
     * The circle shows the total number of users passed in, not the number hidden, and uses the
     * cloud avatar size for type 1 and the list size otherwise so it matches the avatars beside
     * it.
     */
    private static void addCountCircle(BaseActivity baseActivity, LinearLayout parent, ArrayList<User> attendees,
                                       int type, int personHorizontalMargin) {
        //add circle view with count of users
        TextView friendsGoingCircle = (TextView) LayoutInflater.from(baseActivity).inflate(R.layout
                .widget_circle_textview, parent, false);
        friendsGoingCircle.setText(String.valueOf(attendees.size()));
        int circleWidth = 0;
        if(type == 1) {
            circleWidth = (int) baseActivity.getResources().getDimension(R.dimen.cloud_person_image_size);
        } else {
            circleWidth = (int) baseActivity.getResources().getDimension(R.dimen.list_person_image_size);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleWidth, circleWidth);
        layoutParams.setMargins(personHorizontalMargin, 0, personHorizontalMargin, 0);
        friendsGoingCircle.setLayoutParams(layoutParams);
        parent.addView(friendsGoingCircle);
    }
}
