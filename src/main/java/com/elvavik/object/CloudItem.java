/*
 * Groups one artist stub with its event stubs, keeps the events sorted, and can be passed through
 * a Parcel.
 */
package com.elvavik.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CloudItem implements Parcelable{

	private ArtistStub mArtistStub;
	private ArrayList<EventStub> mEventStubs = new ArrayList<EventStub>();
	
	public CloudItem() {
	}
	
	public ArtistStub getArtistStub() {
		return mArtistStub;
	}

	public void setArtistStub(ArtistStub artistStub) {
		mArtistStub = artistStub;
	}

	public ArrayList<EventStub> getEventStubs() {
		return mEventStubs;
	}

	/**
	 * Re-sorts the whole list after every add, comparing getStartsAt strings case-insensitively
	 * character by character, so the order is textual and not numeric: "10" sorts before "9".
	 */
	public void addEventStub(EventStub eventStub) {
		mEventStubs.add(eventStub);
		
		Collections.sort(this.mEventStubs, new Comparator<EventStub>(){
			public int compare(EventStub a, EventStub b){
				return a.getStartsAt().compareToIgnoreCase(b.getStartsAt());
			}
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mArtistStub, 0);
		dest.writeTypedList(mEventStubs);
	}
	
    /**
     * Reads fields in the order writeToParcel wrote them; mEventStubs is already an empty list
     * from its initializer when this body runs, so readTypedList fills that list.
     */
    protected CloudItem(Parcel in) {
    	mArtistStub = in.readParcelable(ArtistStub.class.getClassLoader());
    	in.readTypedList(mEventStubs, EventStub.CREATOR);
    }

    public static final Parcelable.Creator<CloudItem> CREATOR = new Parcelable.Creator<CloudItem>() {
        public CloudItem createFromParcel(Parcel in) {
            return new CloudItem(in);
        }

        public CloudItem[] newArray(int size) {
            return new CloudItem[size];
        }
    };
}
