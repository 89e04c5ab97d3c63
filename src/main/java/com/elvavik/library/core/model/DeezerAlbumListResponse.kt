package com.elvavik.library.core.model

/**
 * Represents the list response from a deezer album request
 */
data class DeezerAlbumListResponse(val data: List<DeezerAlbumResponse>?)
