/*
 * Holds the display values for one pager page: artist name, concert date, venue, location, picture
 * and the two RSVP flags. All values are set once in the constructor and read back through
 * getters; no shown method changes them afterwards.
 */
package com.elvavik.dialogs;

import android.graphics.drawable.Drawable;

public class ConcertsCloudDialogPagerItem {
    // Data members
    private String mArtistName = null;
    private String mConcertDate = null;
    private String mVenue = null;
    private String mLocation = null;
    private Drawable mArtistPic = null;
    private boolean mIsAttending = false;
    /**
     * The attending and maybe flags are stored independently, and the constructor does not stop
     * both from being true.
     */
    private boolean mIsMaybe = false;
    
    public ConcertsCloudDialogPagerItem(String artistName, String concertDate, String venue,
                                        String location, Drawable artistPic, boolean isAttending,
                                        boolean maybe) {
        mArtistName = artistName;
        mConcertDate = concertDate;
        mVenue = venue;
        mLocation = location;
        mArtistPic = artistPic;
        mIsAttending = isAttending;
        mIsMaybe = maybe;
    }
    
    public String getArtistName() {
        return mArtistName;
    }
    
    public String getConcertDate() {
        return mConcertDate;
    }
    
    public String getVenue() {
        return mVenue;
    }
    
    public String getLocation() {
        return mLocation;
    }
        
    public Drawable getArtistPic() {
        return mArtistPic;
    }
    
    public boolean getIsAttending() {
        return mIsAttending;
    }
    
    public boolean getIsMaybe() {
        return mIsMaybe;
    }
}
