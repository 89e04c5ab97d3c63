/*
 * Holds one row of an artist list, tagged with an int type constant, and defines equality through
 * a hash that mixes the type with only the fields that matter for that type.
 */
package com.elvavik.item;

import com.elvavik.library.core.model.ArtistStub;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ArtistListItem {
    public static final int ITEM = 0;
    public static final int DIVIDER_HEADER = 1;
    public static final int FILTER = 3;
    public static final int RECOMMENDED_ITEM = 4;
    public static final int LOAD_MORE = 5;

    private int mType;
    private String mHeader;
    private ArtistStub mArtistStub;
    private String mBasedOn;

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public ArtistStub getArtist() {
        return mArtistStub;
    }

    public void setArtist(ArtistStub stub) {
        mArtistStub = stub;
    }

    public String getTitle() {
        return mHeader;
    }

    public void setTitle(String header) {
        mHeader = header;
    }

    public String getBasedOn() {
        return mBasedOn;
    }

    public void setBasedOn(String basedOn) {
        mBasedOn = basedOn;
    }

    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(mType);
        // ITEM and RECOMMENDED_ITEM rows add the artist stub and DIVIDER_HEADER rows a non-null
        // header; FILTER and LOAD_MORE rows hash on type alone, and the based-on text never
        // counts.
        if (mType == ITEM || mType == RECOMMENDED_ITEM) {
            hcb.append(mArtistStub);
        } else if (mType == DIVIDER_HEADER) {
            if (mHeader != null) {
                hcb.append(mHeader);
            }
        }
        return hcb.build();
    }

    /**
     * Two items are equal when their hashCode values match, so equality follows the same per-type
     * fields; an object of another class fails the cast and gives false.
     */
    public boolean equals(Object other) {
        try {
            ArtistListItem otherItem = (ArtistListItem) other;
            return otherItem.hashCode() == this.hashCode();
        } catch (ClassCastException e) {
            return false;
        }
    }
}
