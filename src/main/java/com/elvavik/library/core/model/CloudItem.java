/*
 * Parcelable pairing of one artist stub with its event stubs, kept sorted as stubs are added.
 */
package com.elvavik.library.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class CloudItem implements Parcelable {

    private ArtistStub mArtistStub;
    private ArrayList<EventStub> mEventStubs = new ArrayList<>();

    public CloudItem() {
    }

    public CloudItem(Parcel in) {
        mArtistStub = in.readParcelable(ArtistStub.class.getClassLoader());
        // Reads in the order writeToParcel writes: the artist stub first, then the typed event
        // list into the initial empty list.
        in.readTypedList(mEventStubs, EventStub.CREATOR);
    }

    public void addEventStub(EventStub eventStub) {
        mEventStubs.add(eventStub);
        // Re-sorts the whole list on each add, comparing getStartsAt strings case-insensitively,
        // so the order is chronological only if the strings sort as text, as ISO timestamps do; a
        // null start time throws.
        Collections.sort(mEventStubs, (eventStub1, eventStub2) -> eventStub1.getStartsAt().compareToIgnoreCase(eventStub2.getStartsAt()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArtistStub getArtistStub() {
        return mArtistStub;
    }

    public ArrayList<EventStub> getEventStubs() {
        // Returns the live list; adding to it directly skips the sort.
        return mEventStubs;
    }

    public void setArtistStub(ArtistStub artistStub) {
        mArtistStub = artistStub;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mArtistStub, 0);
        dest.writeTypedList(mEventStubs);
    }

    public static final Creator<CloudItem> CREATOR = new Creator<CloudItem>() {
        @Override
        public CloudItem createFromParcel(Parcel parcel) {
            return new CloudItem(parcel);
        }

        @Override
        public CloudItem[] newArray(int i) {
            return new CloudItem[i];
        }
    };
}
