package com.elvavik.library.core.model.feed;

import android.content.Context;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.User;

/**
 * What a feed item was done to: an event, artist, venue, user, post or another (linked) item.
 * The ids stay set when the matching stub is not loaded.
 */
public interface FeedItemObjectInterface {
    int getActivityId();
    int getArtistId();
    ArtistStub getArtistStub();
    int getEventId();
    EventStub getEventStub();
    int getVenueId();
    int getUserId();
    User getUser();
    int getLinkedItemId();
    FeedItemInterface getLinkedItem();
    int getTourTrailerMediaId();
    String getLocation();
    double getLatitude();
    double getLongitude();
    FeedPostInterface getPost();
    String getObjectTitle(Context context);
    String getObjectDescription(Context context);
    String getObjectDetail(Context context);
    String getObjectImageUrl();
    boolean hasImageOverlayTitleAndDesc();
    boolean isObjectImageUrlAUserPost();
}
