/*
 * Lets both album models be handled through one getImages method.
 */
package com.elvavik.library.core.provider.spotify;

import java.util.List;

public interface SpotifyImageProvider {
    List<SpotifyImage> getImages();
}
