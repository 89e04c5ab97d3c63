/*
 * Holds a Deezer artist's id and name, both nullable.
 */
package com.elvavik.library.core.model

data class DeezerArtistResponse(val id: String?, val name: String?)
