/*
 * Holds the data for one row of an artist's event list; the row's Type decides which of the header
 * title, event, venue and local flag matter, and the enum can turn a stored ordinal back into a
 * Type.
 */
package com.elvavik.item;

import com.elvavik.object.EventStub;
import com.elvavik.object.VenueStub;

public class ArtistEventListItem {
	
	public enum Type {

	    DIVIDER_HEADER, EVENT_ITEM, IMAGE_HEADER,
	    TRACK_BUTTON, SUGGESTED_ARTISTS, TRACKERS,
	    SIMILAR_ARTISTS, LOADING, EMPTY;

	    /**
	     * Scans all values for a matching ordinal, so getFromOrdinal(2) gives IMAGE_HEADER; any
	     * ordinal outside 0 to 8, such as 9 or -1, throws IllegalArgumentException.
	     */
	    public static Type getFromOrdinal(int ordinal) {
	        Type[] values = Type.values();
	        for (Type v : values) {
	            if (v.ordinal() == ordinal) { return v; }
	        }
	        throw new IllegalArgumentException(ordinal+" not an ordinal");
	    }
	}
    /**
     * A new item is an EVENT_ITEM until setType changes it.
     */
    private Type mType = Type.EVENT_ITEM;
    private String mHeaderTitle;
    private boolean mIsLocal;
    private EventStub mEvent;
    private VenueStub mVenue;

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.mHeaderTitle = headerTitle;
    }

    public boolean isLocal() {
        return mIsLocal;
    }

    public void setLocal(boolean isLocal) {
        mIsLocal = isLocal;
    }

    public EventStub getEvent() {
        return mEvent;
    }

    public void setEvent(EventStub event) {
        mEvent = event;
    }

    public VenueStub getVenue() {
        return mVenue;
    }

    public void setVenue(VenueStub venue) {
        mVenue = venue;
    }

}
