/*
 * Splits a list of event stubs into upcoming and past groups and flattens them into the inherited
 * item list, then refreshes the view. Each non-empty group becomes a header row followed by its
 * event rows. Type 0 items hold a header title and type 1 items hold an event stub. The two header
 * items are built only when needed and kept in fields, so later refreshes reuse them.
 */
package com.elvavik.adapter;

import android.support.annotation.NonNull;

import com.elvavik.R;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.item.EventListItem;
import com.elvavik.object.EventStub;
import com.elvavik.util.HelpBot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Reuses the concerts list adapter's item list, activity and row handling, and adds only the
 * grouping into sections.
 */
public class MyRsvpsListAdapter extends ConcertsListAdapter {

    /**
     * Cached header rows, each null until the first time its section has at least one event.
     */
    private EventListItem mUpcomingHeader, mPastEventsHeader;

    public MyRsvpsListAdapter(BaseMainActivity activity) {
        super(activity, 70);
    }

    public void setItems(@NonNull ArrayList<EventStub> eventEntries) {

        ArrayList<EventStub> upcomingEvents = new ArrayList<>();
        ArrayList<EventStub> pastEvents = new ArrayList<>();

        // 2 means the event starts before the current time
        for (EventStub event : eventEntries) {
            // Each start is compared with a datetime built from the current clock, and any result
            // other than 2 files the event as upcoming.
            if (HelpBot.compareDatetimes(event.getStartsAt(), HelpBot.timestampToDatetime(System.currentTimeMillis())) == 2) {
                pastEvents.add(event);
            } else {
                upcomingEvents.add(event);
            }
        }
        // Only past events are sorted, and upcoming events keep the order they arrived in. The
        // comparison is on the raw start strings, so the order is lexical, which is earliest-first
        // only when all strings share one fixed-width format.
        Collections.sort(pastEvents, new Comparator<EventStub>() {
            @Override
            public int compare(EventStub lhs, EventStub rhs) {
                // sort by dateTime
                return lhs.getStartsAt().compareToIgnoreCase(rhs.getStartsAt());
            }
        });

        // An empty item list takes this branch, including after an earlier call with no events,
        // and this branch always builds new header objects.
        if (mItems.size() == 0) {
            // first time running
            if (upcomingEvents.size() > 0) {
                createUpcomingHeader();
                mItems.add(mUpcomingHeader);
            }
            for (EventStub entry : upcomingEvents) {
                EventListItem listItem = new EventListItem();
                listItem.setType(1);
                listItem.setEventStub(entry);
                mItems.add(listItem);
            }

            if (pastEvents.size() > 0) {
                createPastEventsHeader();
                mItems.add(mPastEventsHeader);
                for (EventStub entry : pastEvents) {
                    EventListItem listItem = new EventListItem();
                    listItem.setType(1);
                    listItem.setEventStub(entry);
                    mItems.add(listItem);
                }
            }
            notifyDataSetChanged();
        } else {
            // refreshing
            mItems.clear();
            if (upcomingEvents.size() > 0) {
                if (mUpcomingHeader == null) {
                    createUpcomingHeader();
                }
                mItems.add(mUpcomingHeader);
            }
            for (EventStub event : upcomingEvents) {
                EventListItem listItem = new EventListItem();
                listItem.setType(1);
                listItem.setEventStub(event);
                mItems.add(listItem);
            }
            if (pastEvents.size() > 0) {
                if (mPastEventsHeader == null) {
                    createPastEventsHeader();
                }
                mItems.add(mPastEventsHeader);
            }
            for (EventStub event : pastEvents) {
                EventListItem listItem = new EventListItem();
                listItem.setType(1);
                listItem.setEventStub(event);
                mItems.add(listItem);
            }
            notifyDataSetChanged();
        }
    }

    private void createUpcomingHeader() {
        mUpcomingHeader = new EventListItem();
        mUpcomingHeader.setType(0);
        mUpcomingHeader.setHeaderTitle(mActivity.getString(R.string.upcoming_events));
    }

    private void createPastEventsHeader() {
        mPastEventsHeader = new EventListItem();
        mPastEventsHeader.setType(0);
        mPastEventsHeader.setHeaderTitle(mActivity.getString(R.string.past_events));
    }
}
