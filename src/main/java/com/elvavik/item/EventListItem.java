/*
 * Holds one event list row, which is a header with a title, an event item or a load-more row, and
 * bases equality on a type-aware hash.
 */
package com.elvavik.item;

import com.elvavik.object.EventStub;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A class that is used to hold information for a Event or Header list item.
 */
public class EventListItem {

    public static final int HEADER = 0;
    public static final int ITEM = 1;
    public static final int LOAD_MORE = 2;

    private EventStub mEventStub;
    private int mType;
    private String mHeaderTitle;

    public EventStub getEventStub() {
        return mEventStub;
    }

    public void setEventStub(EventStub eventStub) {
        this.mEventStub = eventStub;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.mHeaderTitle = headerTitle;
    }

    /**
     * HEADER rows mix the type with the title's hash; every other type, LOAD_MORE included, mixes
     * in the event stub's hash instead, and a null title or stub adds nothing, so two LOAD_MORE
     * rows without stubs hash alike.
     */
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(mType);
        if (mType == HEADER) {
            if (mHeaderTitle != null) {
                hcb.append(mHeaderTitle.hashCode());
            }
        } else {
            if (mEventStub != null) {
                hcb.append(mEventStub.hashCode());
            }
        }
        return hcb.build();
    }

    /**
     * Two items are equal when their hashes match; an argument of another class fails the cast and
     * returns false.
     */
    public boolean equals(Object other) {
        try {
            EventListItem listItem = (EventListItem) other;
            return listItem.hashCode() == this.hashCode();
        } catch (ClassCastException e) {
            return false;
        }
    }
}
