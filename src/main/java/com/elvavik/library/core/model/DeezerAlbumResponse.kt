package com.elvavik.library.core.model

/**
 * The response for a deezer album request.
 */
data class DeezerAlbumResponse(val artist: DeezerArtistResponse?)
