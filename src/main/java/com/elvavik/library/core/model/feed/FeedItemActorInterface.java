/*
 * Parcelable actor of a feed item that exposes both an artist and a user identity, plus a display
 * name and an image URL that can be requested rounded.
 */
package com.elvavik.library.core.model.feed;

import android.os.Parcelable;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.User;

public interface FeedItemActorInterface extends Parcelable {
    int getArtistId();
    ArtistStub getArtist();
    int getUserId();
    User getUser();
    String getActorName();
    String getActorImageUrl(boolean roundedImage);
}
