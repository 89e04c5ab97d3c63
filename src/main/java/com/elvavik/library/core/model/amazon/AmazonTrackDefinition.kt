/*
 * Holds one track's nullable fields; duration as Number accepts integer or fractional JSON values.
 */
package com.elvavik.library.core.model.amazon

data class AmazonTrackDefinition (
    val title: String?,
    val duration: Number?,
    val album: AmazonTrackAlbum?,
    val artist: AmazonTrackArtist?,
    val image: AmazonTrackImage?,
    val audio: AmazonTrackAudio?
)
