/*
 * Shared contract for anything users can like and comment on. Implementations expose the counts
 * and the like state, adjust the counts by a given amount, and supply the id that these actions
 * use.
 */
package com.elvavik.library.core.model.feed;

public interface LikableAndCommentable {

    int getCommentCount();
    int getLikeCount();
    boolean isLikedByUser();
    void setIsLikedByUser(boolean isLikedByUser);
    void incrementLikeCountByAmount(int amount);
    void incrementCommentCountByAmount(int amount);
    int getIdForLikingAndCommenting();
}
