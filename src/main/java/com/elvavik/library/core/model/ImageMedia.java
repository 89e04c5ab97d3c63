package com.elvavik.library.core.model;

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
    String getMediaImageUrl(boolean circular);

    /**
     * Get the String URL path for the image
     * @return the String full url path
     */
    String getMediaImageUrl(boolean circular, boolean whiteBorder);

    /**
     * Get the String URL path for the image
     * @return the String full url path
     */
    String getMediaImageUrl();
}
