/*
 * Tags comment list rows with one of three integer type codes and a transparency flag.
 */
package com.elvavik.library.core.model.feed;

public interface CommentListItem {
    int ACTIVITY = 0;
    int COMMENT = 1;
    int BOTTOM_PADDING = 2;

    int getCommentListType();
    boolean isTransparent();
}
