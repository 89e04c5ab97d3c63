package com.elvavik.library.core.model;

import unnamed.MediaImageUrls;

/**
 * Sub classes supply Image information
 */
public interface ImageMedia {

    /**
     * @return the image id
     */
    int getImageId();

    /**
     * Get the String URL path for the image
     * @return the String full url path
     */
    default String getMediaImageUrl(boolean circular) {
        return MediaImageUrls.getMediaImageUrl(this, circular);
    }

    /**
     * Get the String URL path for the image
     * @return the String full url path
     */
    default String getMediaImageUrl(boolean circular, boolean whiteBorder) {
        return MediaImageUrls.getMediaImageUrl(this, circular, whiteBorder);
    }

    /**
     * Get the String URL path for the image
     * @return the String full url path
     */
    default String getMediaImageUrl() {
        return MediaImageUrls.getMediaImageUrl(this);
    }
}
