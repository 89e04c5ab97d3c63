package com.elvavik.library.core.model

/**
 * Represents the list response from a deezer artist request
 */
data class DeezerArtistListResponse(val data: List<DeezerArtistResponse>?)
