/*
 * Media model with public fields that moves between media-session types: fromMetadata and
 * fromQueueItem read a MediaMetadataCompat or a QueueItem through a Builder, and
 * toMediaDescription and populateMetadata write the fields back out. The Builder's static getters
 * feed the constructor, and equals and hashCode cover the same nine fields. Description
 * conversions map artist to subtitle and album to description in both directions. A trackNumber of
 * -1 means none: the Builder starts there, and populateMetadata omits the track key for it.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.elvavik.library.core.media.controls.PlaybackManager;

/**
 * Model used for generic media
 */
public class MediaItem2 {

    /**
     * Made with the no-argument constructor, so every reference field is null and duration and
     * trackNumber are 0, not the Builder's -1.
     */
    public static final MediaItem2 EMPTY = new MediaItem2();

    public String artist; // Artist name
    public String album; // Album Name
    public String title; // Song Name
    public String mediaId;
    public String mediaType;
    public String iconUri;
    public Uri mediaUri;
    public long duration;
    public long trackNumber;

    public MediaItem2() {}


    public MediaItem2(Builder builder) {
        this.mediaId = Builder.getMediaId(builder);
        this.artist = Builder.getArtist(builder);
        this.title = Builder.getTitle(builder);
        this.album = Builder.getAlbum(builder);
        this.iconUri = Builder.getIconUri(builder);
        this.mediaUri = Builder.getMediaUri(builder);
        this.duration = Builder.getDuration(builder);
        this.trackNumber = Builder.getTrackNumber(builder);
        this.mediaType = Builder.getMediaType(builder);
    }


    /**
     * trackNumber is never set on this path, so it keeps the Builder's -1 and populateMetadata
     * later skips the track key.
     */
    public static MediaItem2 fromMetadata(MediaMetadataCompat metadataCompat) {
        final MediaDescriptionCompat description = metadataCompat.getDescription();
        // Title and album each prefer the metadata string and hand the description's text to
        // TextUtil as the alternative; album is read from the display-description key, and
        // mediaType comes from PlaybackManager.audioIdFromMetadata.
        final Builder builder = builder()
            .mediaId(description.getMediaId())
            .mediaUri(description.getMediaUri())
            .artist(
                metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            .title(
                TextUtil.stringOrFallback(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_TITLE), description.getTitle()))
            .album(TextUtil
                .stringOrFallback(metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION),
                    description.getDescription()))
            .iconUri(TextUtil
                .stringOrDefault(description.getIconUri(), null))
            .mediaType(PlaybackManager
                .audioIdFromMetadata(metadataCompat))
            .duration(metadataCompat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        return builder.build();
    }

    /**
     * duration comes from the caller and the queue ID becomes trackNumber, so queue ID 3 yields
     * trackNumber 3 and populateMetadata writes track 3.
     */
    public static MediaItem2 fromQueueItem(MediaSessionCompat.QueueItem queueItem, final long duration) {
        final MediaDescriptionCompat description = queueItem.getDescription();
        // artist is read from the subtitle and album from the description text, mirroring how
        // toMediaDescription writes them.
        final Builder builder = builder()
            .mediaId(description.getMediaId())
            .mediaUri(description.getMediaUri())
            .artist(TextUtil
                .stringOrNull(description.getSubtitle()))
            .title(TextUtil.stringOrNull(description.getTitle()))
            .album(TextUtil
                .stringOf(description.getDescription()))
            .iconUri(TextUtil
                .stringOrNull(description.getIconUri()))
            .mediaType(PlaybackManager
                .audioIdFromDescription(description))
            .trackNumber(queueItem.getQueueId())
            .duration(duration);
        return builder.build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public Uri getIconUri() {
        Uri uri;
        // Any exception from Uri.parse is caught and turned into null, so callers must handle a
        // null result.
        try {
            uri = Uri.parse(iconUri);
        } catch (Exception exception) {
            uri = null;
        }
        return uri;
    }

    public MediaDescriptionCompat toMediaDescription(Bundle extras) {
        final MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
        final Uri iconUriUri;
        // A null iconUri skips parsing; a parse failure is reported through Log2.reportExceptionIf
        // with false and also yields null.
        if (iconUri != null) {
            Uri s;
            try {
                s = Uri.parse(iconUri);
            } catch (Exception ex) {
                Log2.reportExceptionIf(ex, false);
                s = null;
            }
            iconUriUri = s;
        } else {
            iconUriUri = null;
        }
        if (mediaType != null) {
            // A Bundle is created only when mediaType needs storing and none was passed; otherwise
            // a null extras stays null.
            if (extras == null) {
                extras = new Bundle();
            }
            PlaybackManager.putAudioIdString(extras, mediaType);
        }
        // A missing or unparsable icon becomes Uri.EMPTY rather than null; artist is stored as the
        // subtitle and album as the description.
        builder
            .setMediaId(mediaId)
            .setIconUri(iconUriUri != null ? iconUriUri : Uri.EMPTY)
            .setTitle(title)
            .setSubtitle(artist)
            .setMediaUri(mediaUri)
            .setDescription(album)
            .setExtras(extras);
        return builder.build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass comparison means a subclass instance never equals a plain MediaItem2, even
        // with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MediaItem2 mediaItem = (MediaItem2) o;

        // Primitive fields are compared first, then each reference field with a null-aware check
        // in which two nulls count as equal.
        if (duration != mediaItem.duration) {
            return false;
        }
        if (trackNumber != mediaItem.trackNumber) {
            return false;
        }
        if (mediaId != null ? !mediaId.equals(mediaItem.mediaId) : mediaItem.mediaId != null) {
            return false;
        }

        if (artist != null ? !artist.equals(mediaItem.artist) : mediaItem.artist != null) {
            return false;
        }

        if (title != null ? !title.equals(mediaItem.title) : mediaItem.title != null) {
            return false;
        }

        if (album != null ? !album.equals(mediaItem.album) : mediaItem.album != null) {
            return false;
        }
        if (iconUri != null ? !iconUri.equals(mediaItem.iconUri) : mediaItem.iconUri != null) {
            return false;
        }
        if (mediaUri != null ? !mediaUri.equals(mediaItem.mediaUri) : mediaItem.mediaUri != null) {
            return false;
        }

        return mediaType != null ? mediaType.equals(mediaItem.mediaType) : mediaItem.mediaType == null;
    }

    public MediaMetadataCompat.Builder populateMetadata(MediaMetadataCompat.Builder builder) {
        // A null builder is replaced with a fresh one, so callers may pass null to start from
        // scratch; the builder is returned either way for chaining.
        if (builder == null) {
            builder = new MediaMetadataCompat.Builder();
        }
        // mediaUri is stored as its string form or null; iconUri is written unparsed under the
        // display-icon key.
        builder
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                mediaUri != null ? mediaUri.toString() : null)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUri)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        // The media type goes through PlaybackManager whether or not it is null.
        PlaybackManager.putAudioIdMetadata(builder, mediaType);
        // Only values above -1 are written: the Builder default -1 omits the key, while the 0 left
        // by the no-argument constructor is written.
        if (trackNumber > -1L) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber);
        }
        return builder;
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder needs odd non-zero seeds; 17 is the start value and 37 the multiplier.
        // The fields match those in equals, so equal items hash equally.
        return new HashCodeBuilder(17, 37)
            .append(mediaId)
            .append(artist)
            .append(title)
            .append(album)
            .append(iconUri)
            .append(mediaUri)
            .append(duration)
            .append(trackNumber)
            .append(mediaType)
            .build();
    }

    /**
     * Mutable fluent builder; each setter returns this, and build passes the builder to the
     * MediaItem2 constructor, which copies the fields through the static getters.
     */
    public static final class Builder {

        public String mediaId;
        public String artist;
        public String title;
        public String album;
        public String iconUri;
        public Uri mediaUri;
        public String mediaType;

        public long duration;
        public long trackNumber = -1L;

        public Builder() {
        }

        public static String getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static String getArtist(Builder builder) {
            return builder.artist;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getAlbum(Builder builder) {
            return builder.album;
        }

        public static String getIconUri(Builder builder) {
            return builder.iconUri;
        }

        public static Uri getMediaUri(Builder builder) {
            return builder.mediaUri;
        }

        public static long getDuration(Builder builder) {
            return builder.duration;
        }


        public static long getTrackNumber(Builder builder) {
            return builder.trackNumber;
        }

        public static String getMediaType(Builder builder) {
            return builder.mediaType;
        }

        /**
         * Each call creates a new item from the current field values, so the builder can be reused
         * after building.
         */
        public MediaItem2 build() {
            return new MediaItem2(this);
        }

        public Builder artist(String artist) {
            this.artist = artist;
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder album(String album) {
            this.album = album;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder mediaUri(Uri mediaUri) {
            this.mediaUri = mediaUri;
            return this;
        }

        /**
         * Unlike getIconUri, a parse failure here becomes Uri.EMPTY rather than null.
         */
        public Builder mediaUriFromString(String mediaUri) {
            try {
                this.mediaUri = Uri.parse(mediaUri);
            } catch (Exception ex) {
                this.mediaUri = Uri.EMPTY;
            }
            return this;
        }

        public Builder iconUri(String iconUri) {
            this.iconUri = iconUri;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder trackNumber(long trackNumber) {
            this.trackNumber = trackNumber;
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }
    }
}
