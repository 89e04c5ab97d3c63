package com.elvavik.screen.artist.reviews;

/**
 * Empty class with no fields or methods, so it offers only the default constructor.
 */
public class LikeAndCommentManager {
}
