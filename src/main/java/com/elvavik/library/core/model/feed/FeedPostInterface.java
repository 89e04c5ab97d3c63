/*
 * A feed post is image media that also carries a message, a rating and an activity id.
 */
package com.elvavik.library.core.model.feed;

import com.elvavik.library.core.model.ImageMedia;

public interface FeedPostInterface extends ImageMedia {
    String getMessage();
    double getRating();
    int getActivityId();
    @Override
    int getImageId();
}
