/*
 * Adapts the Spotify App Remote SDK to the app's Player2 media-session contract. It keeps a local
 * synchronized queue of MediaSessionCompat.QueueItem and drives the remote player with play,
 * pause, seek and resume calls. Playback state, metadata, the queue and lifecycle status go out
 * through four relays. Search requests go to the SpotifyTrackLoader, whose results replace the
 * queue and then play or load item 0. Player-state events from the remote arrive through onEvent
 * and are folded into the int state field, which setState broadcasts only when it changes. When
 * the remote is missing or disconnected, playSpotifyUri goes through connectThen, which
 * reconnects, subscribes to player state and then runs the pending play.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.elvavik.R;
import com.elvavik.library.core.media.controls.ControlsEventHandler;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.media.controls.Player2;
import com.elvavik.library.core.media.controls.Player2.PlayerState2;
import com.elvavik.library.core.model.ArtistStub;
import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.android.appremote.api.Connector;
import com.spotify.android.appremote.api.ImagesApi;
import com.spotify.android.appremote.api.PlayerApi;
import com.spotify.android.appremote.api.SpotifyAppRemote;
import com.spotify.protocol.client.CallResult;
import com.spotify.protocol.client.Subscription;
import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.ImageUri;
import com.spotify.protocol.types.PlayerState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The instance serves as its own audio-focus listener and as the event callback for the remote's
 * player-state subscription, so both kinds of callback land on this object's fields.
 */
public final class SpotifyAudioPlayer implements Player2, MediaControlCallbacks, AudioManager.OnAudioFocusChangeListener, Subscription.EventCallback<PlayerState> {
    public static final PlayerCompanion companion = new PlayerCompanion(null);
    public static final int STABILITY = 8;

    public final Context context;
    public final AudioManager audioManager;
    public final ConnectionParams connectionParams;
    public final SpotifyTrackLoader searchClient;
    /**
     * Holds a PlaybackStateCompat state code (for example 3 playing, 2 paused, 8 connecting). It
     * is broadcast through setState, which deduplicates, or assigned directly followed by a manual
     * emit.
     */
    public int state;
    /**
     * The last PlayerState snapshot received from the remote. It is null until the first event and
     * is replaced whole on each event or position change.
     */
    public PlayerState playerState;
    public PlayerState2 playerStatus;
    public MediaMetadataCompat.Builder metadataBuilder;
    public final PlaybackStateCompat.Builder stateBuilder;
    public String queueTitle;
    public Bundle queueExtras;
    /**
     * Raw synchronized list of MediaSessionCompat.QueueItem. Items are cast on every read, and
     * each item's queue id comes from queueIdCounter.
     */
    public final List queue;
    /**
     * Uses incrementAndGet, so the first id is 1 and ids keep growing across queue replacements.
     */
    public final AtomicLong queueIdCounter;
    /**
     * May be set outside the queue bounds. Every reader checks the range before indexing.
     */
    public int queueIndex;
    public final ValueRelay queueSubject;
    public final ValueRelay playbackSubject;
    public final ValueRelay metadataSubject;
    public final BooleanRelay statusSubject; // <PlayerState2>
    /**
     * Remembers the last artwork URI requested, so repeated metadata updates for the same track do
     * not refetch the image.
     */
    public String lastImageUri;
    /**
     * The last track URI reported by the remote that was not in the queue. onPlayerStateChanged
     * uses it to accept a second event for that track instead of skipping again.
     */
    public String lastTrackUri;
    public TrackInfo.Builder trackBuilder;
    public boolean hasAudioFocus;
    /**
     * Set when a transient focus loss paused playback, so that a later AUDIOFOCUS_GAIN resumes it.
     */
    public boolean resumeAfterFocusLoss;
    /**
     * Null before the first successful connection and after release. Most commands do nothing
     * while it is null.
     */
    public SpotifyAppRemote remote;

    // stop, seek, play/pause, play from search and skip to queue item
    public final long getBaseActions() {
        return 6913L;
    }

    /**
     * ORs ACTION_SKIP_TO_PREVIOUS (16) and ACTION_SKIP_TO_NEXT (32) onto the base mask when
     * allowed. Example: connected, with a non-empty queue at its last index and the remote
     * forbidding next. Only 16 is added, giving 6913 | 16 = 6929.
     */
    public final long getAvailableActions() {
        long actions = getBaseActions();
        if (canSkipPrevious()) {
            actions |= 16L;
        }
        return canSkipNext() ? actions | 32L : actions;
    }

    /**
     * Returns -1 when there is no remote and 0 when connected but no snapshot has arrived yet.
     */
    public final long getPlaybackPosition() {
        return this.remote != null ? (this.playerState != null ? this.playerState.playbackPosition : 0L) : -1L;
    }

    /**
     * Returns null for a negative index or an index at or past the end, for example index 3 in a
     * queue of 3.
     */
    public final MediaSessionCompat.QueueItem getCurrentQueueItem() {
        return (this.queueIndex < 0 || this.queue.size() <= this.queueIndex) ?
                null :
                (MediaSessionCompat.QueueItem) this.queue.get(this.queueIndex);
    }

    /**
     * True when the queue has an item after the current one, or when the remote's own restrictions
     * allow skipping. Example: index 1 in a queue of 3 is true whatever the remote reports.
     */
    public final boolean canSkipNext() {
        return this.remote != null ?
                ((this.queueIndex < this.queue.size() - 1) || (this.playerState != null && this.playerState.playbackRestrictions != null && this.playerState.playbackRestrictions.canSkipNext)) :
                false;
    }

    /**
     * Any non-empty queue counts, even at index 0, because skipToPrevious then replays item 0.
     */
    public final boolean canSkipPrevious() {
        return this.remote != null ?
                (!this.queue.isEmpty() || (this.playerState != null && this.playerState.playbackRestrictions != null && this.playerState.playbackRestrictions.canSkipPrev)) :
                false;
    }

    /**
     * The audio id is written only when a media id is given or the state is idle (0, 1 or 7).
     * Otherwise the reused stateBuilder is left as it was. Speed is always reported as 1.0.
     */
    public final PlaybackStateCompat createPlaybackState(long queueId, String mediaId) {
        if ((mediaId != null) || this.isIdleState()) {
            PlaybackManager.putAudioIdState(this.stateBuilder, mediaId);
        }
        PlaybackStateCompat state = this.stateBuilder
                .setActions(this.getAvailableActions())
                .setState(this.state, this.getPlaybackPosition(), 1.0F)
                .setActiveQueueItemId(queueId)
                .build();

        return state;
    }

    /**
     * Takes the active queue id and audio id from the current queue item. Without a remote or a
     * current item, it uses queue id 0 and no media id.
     */
    public final PlaybackStateCompat buildPlaybackState() {
        if (this.remote != null) {
            MediaSessionCompat.QueueItem currentItem = getCurrentQueueItem();
            return currentItem != null ?
                    createPlaybackState(currentItem.getQueueId(), PlaybackManager.audioIdFromDescription(currentItem.getDescription())) :
                    createPlaybackState(0L, null);
        }
        return createPlaybackState(0L, null);
    }

    /**
     * Counts as playing only with a remote and a snapshot whose isPaused is false. A missing
     * snapshot counts as paused.
     */
    private final boolean isPlaying() {
        return this.remote != null ? !(this.playerState != null ? this.playerState.isPaused : true) : false;
    }

    /**
     * Returns TrackInfo.EMPTY until a snapshot with a track exists. The track URI is used both as
     * the media URI and as the media id. The queue id goes into trackNumber (-1 without a current
     * item) and the queue item's audio id goes into mediaType.
     */
    public final TrackInfo buildCurrentMetadata() {
        if (this.playerState != null && this.playerState.track != null) {
            // Created lazily once and then reused, so every call fills the same builder.
            if (this.trackBuilder == null) {
                this.trackBuilder = TrackInfo.builder();
            }

            String mediaId = null;
            long queueId = -1;
            String titleArtist = null;

            MediaSessionCompat.QueueItem currentQueue = this.getCurrentQueueItem();
            if (currentQueue != null) {
                MediaDescriptionCompat description = currentQueue.getDescription();
                queueId = currentQueue.getQueueId();
                mediaId = PlaybackManager.audioIdFromDescription(currentQueue.getDescription());

                if (description.getSubtitle() != null) {
                    CharSequence queueTitle = description.getSubtitle();
                    titleArtist = String.valueOf(queueTitle);
                }
            }

            // The queue item's subtitle wins over Spotify's artist name. For example, a subtitle
            // "Live Set" is shown as the artist even if the remote names someone else.
            titleArtist = titleArtist == null ? this.playerState.track.artist.name : titleArtist;
            // A null raw image URI becomes the empty string, so the prefix check and the builder
            // never see null.
            String iconUri = this.playerState.track.imageUri.raw;

            if (iconUri == null) {
                iconUri = "";
            }

            // When the helper reports an "http:" prefix, the first five characters are swapped for
            // "https:". For example, "http:img/1" becomes "https:img/1".
            if (StringUtils2.startsWith(iconUri, "http:", false, 2, null)) {
                int secureFixIndex = "http:".length() + 0;
                iconUri = "https:" + iconUri.substring(secureFixIndex - 0);
            }

            TrackInfo.Builder mediaBuilder = this.trackBuilder;
            if (mediaBuilder != null) {
                return mediaBuilder.artist(titleArtist)
                        .title(this.playerState.track.name)
                        .album(this.playerState.track.album.name)
                        .mediaUriFromString(this.playerState.track.uri)
                        .iconUri(iconUri)
                        .mediaId(this.playerState.track.uri)
                        .duration(this.playerState.track.duration)
                        .trackNumber(queueId)
                        .mediaType(mediaId)
                        .build();
            }
        }

        return TrackInfo.EMPTY;
    }

    /**
     * The three skip states (9 previous, 10 next, 11 queue item) are set by the skip methods
     * before the remote confirms the change.
     */
    public final boolean isLoadingState() {
        return this.state == 10 || this.state == 9 || this.state == 11;
    }

    /**
     * Treats none (0), stopped (1) and error (7) as idle.
     */
    public final boolean isIdleState() {
        return this.state == 0 || this.state == 7 || this.state == 1;
    }

    public final void loadUri(Uri uri) {
        if (uri != null) {
            this.loadTrack(uri.toString());
        }
    }

    /**
     * Sends play only when both the remote and the URI exist. Unlike playSpotifyUri, it does not
     * reset the position, reconnect or register a result callback, so the state changes only when
     * the next player-state event arrives.
     */
    public final void loadTrack(String spotifyUri) {
        Log2.logWarning("SpotifyAudioPlayerV2", "Loading track", spotifyUri);

        if (this.remote != null) {
            if (spotifyUri != null) {
                if (this.remote != null) {
                    PlayerApi playerApi = this.remote.getPlayerApi();
                    if (playerApi != null) {
                        playerApi.play(spotifyUri);
                    }
                }
            }
        }
    }

    /**
     * The flag makes a second call a no-op, and it lets the focus listener skip abandoning focus
     * it has already lost.
     */
    public final void releaseAudioFocus() {
        if (this.hasAudioFocus) {
            this.audioManager.abandonAudioFocus(this);
            this.hasAudioFocus = false;
        }
    }

    /**
     * PlayerState is rebuilt with only the position changed, so getPlaybackPosition reflects a
     * seek or a new track before the remote's next event. A null snapshot stays null.
     */
    public final void updatePlayerPosition(long position) {
        this.playerState = this.playerState != null ? new PlayerState(
                this.playerState.track,
                this.playerState.isPaused,
                this.playerState.playbackSpeed,
                position,
                this.playerState.playbackOptions,
                this.playerState.playbackRestrictions
        ) : null;
    }

    /**
     * Stores the index even when it is invalid; an invalid index ends in stop. Items without a
     * media URI are skipped by recursing to the next index. Example: with [no URI, no URI, URI],
     * starting at 0 plays index 2. If no later item has a URI, the recursion runs past the end and
     * stops.
     */
    public final void playQueueItem(int index) {
        Log2.logWarning("SpotifyAudioPlayerV2", "setCurrentQueueItemAndPlay", index);
        this.queueIndex = index;
        if (index > -1 && this.queue.size() > this.queueIndex) {
            MediaSessionCompat.QueueItem item = (MediaSessionCompat.QueueItem) this.queue.get(this.queueIndex);
            MediaDescriptionCompat description = item.getDescription();
            if (description.getMediaUri() != null) {
                this.playSpotifyUri(String.valueOf(description.getMediaUri()), 0L);
                // When the description carries no bitmap, stale album art is cleared from the
                // published metadata and the image is fetched asynchronously from the icon URI.
                boolean get_art_uri = description.getIconBitmap() == null;

                MediaMetadataCompat.Builder initialMetadata = TrackInfo.fromQueueItem(item, -1L)
                        .populateMetadata(this.metadataBuilder);

                if (get_art_uri) {
                    initialMetadata.putBitmap("android.media.metadata.ALBUM_ART", null);
                }

                MediaMetadataCompat start = initialMetadata.build();
                start.getClass();
                // Metadata is published from the queue item right away, before the remote reports
                // the new track, so listeners do not show the previous track meanwhile.
                this.publishMetadata(start, "queue item change");

                if (get_art_uri) {
                    this.loadArtwork(description.getIconUri());
                }
            } else {
                this.playQueueItem(index + 1);
            }
        } else {
            Log2.logDebug("SpotifyAudioPlayerV2", "invalid index for current queue: " + index + " ", " with queue size: " + this.queue.size());
            this.stop();
        }
    }

    public final void setStatus(PlayerState2 status) {
        this.playerStatus = status;
        this.statusSubject.accept(status);
    }

    /**
     * The order matters. The DESTROYED status goes out first. pause runs while the remote is still
     * set, so the pause command can reach it and focus is released. The remote is then
     * disconnected and nulled, so later guarded commands do nothing. Finally an empty queue,
     * STOPPED (1) and empty metadata are emitted.
     */
    public final void release() {
        this.setStatus(PlayerState2.PLAYER_DESTROYED);
        this.pause();
        SpotifyAppRemote.disconnect(this.remote);
        this.remote = null;
        this.queueIndex = 0;
        this.queue.clear();
        this.queueSubject.accept(queue);
        this.setState(1);
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder().build();
        this.publishMetadata(metadata, "shutdown");
    }

    /**
     * The reason argument is not used; only the metadata is emitted.
     */
    public final void publishMetadata(MediaMetadataCompat metadata, String reason) {
        this.metadataSubject.accept(metadata);
    }

    /**
     * Emits only on a real change. Paths that must re-emit the same state, or set it without the
     * check (resume, onSeekResult, the play callbacks, connectThen), call playbackSubject.accept
     * directly.
     */
    public final void setState(int newState) {
        if (newState != this.state) {
            this.state = newState;
            this.playbackSubject.accept(buildPlaybackState());
        }
    }

    /**
     * Works like playQueueItem, including skipping items without a URI and stopping on a bad
     * index. It goes through loadUri, so no metadata is published and the position is not reset,
     * but the remote still receives a play call.
     */
    public final void loadQueueItem(int index) {
        Log2.logWarning("SpotifyAudioPlayerV2", "setCurrentQueueItemAndLoad", index);
        this.queueIndex = index;
        if (index > -1 && this.queue.size() > this.queueIndex) {
            MediaSessionCompat.QueueItem item = (MediaSessionCompat.QueueItem) this.queue.get(this.queueIndex);
            MediaDescriptionCompat description = item.getDescription();
            if (description.getMediaUri() != null) {
                this.loadUri(description.getMediaUri());
            } else {
                this.loadQueueItem(index + 1);
            }
        } else {
            Log2.logDebug("SpotifyAudioPlayerV2", "invalid queue index=" + index + " size: " + this.queue.size());
            this.stop();
        }
    }

    /**
     * Receives every snapshot from the player-state subscription that connectThen registers.
     */
    @Override
    public void onEvent(PlayerState playerState) {
        this.onPlayerStateChanged(playerState);
    }

    /**
     * Derives the next state by comparing the stored snapshot with the new one. The first event
     * means playing. A flip of isPaused means paused or playing. The same track at the same
     * position means the track has ended if that position equals the duration. Any other change
     * either refreshes the metadata for a known track or skips away from a track that is not in
     * the queue. The stored snapshot is replaced only at the end, because every branch compares
     * old against new.
     */
    public void onPlayerStateChanged(PlayerState newPlayerState) {
        newPlayerState.getClass();
        int newState = this.state;

        if (this.playerState == null) {
            this.playerState = newPlayerState;
            this.updatePlayerPosition(0L);
            newState = PlaybackStateCompat.STATE_PLAYING;
        } else {
            if (this.playerState != null) {
                boolean isPausedChanged = this.playerState.isPaused != newPlayerState.isPaused;

                if (isPausedChanged) {
                    if (newPlayerState.isPaused) {
                        // A pause reported while skipping or buffering is treated as part of that
                        // transition, so the state is not changed to PAUSED.
                        if (!this.isLoadingState() && this.state != PlaybackStateCompat.STATE_BUFFERING) {
                            newState = PlaybackStateCompat.STATE_PAUSED;
                        }
                    } else {
                        newState = PlaybackStateCompat.STATE_PLAYING;
                    }
                } else {
                    if (this.playerState != null
                            && this.playerState.playbackPosition == newPlayerState.playbackPosition
                            && Equality.areEqual(this.playerState != null ? this.playerState.track : null, newPlayerState.track)
                    ) {
                        // A repeated event with an unchanged position equal to the duration marks
                        // the end of the track. Example: two events at 180000 ms for a 180000 ms
                        // track advance the queue. SKIPPING_TO_NEXT is emitted before
                        // playNextQueueItem starts the next item.
                        if ((long) newPlayerState.playbackPosition == newPlayerState.track.duration) {
                            this.setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                            this.playNextQueueItem();
                            newState = PlaybackStateCompat.STATE_SKIPPING_TO_NEXT;
                        }
                    } else {
                        // Any movement reported after an error is taken as recovery and shown as
                        // buffering.
                        if (this.state == PlaybackStateCompat.STATE_ERROR) {
                            this.setState(PlaybackStateCompat.STATE_BUFFERING);
                        }

                        // Queue media URIs are compared as strings; an item with a null URI
                        // becomes the text "null".
                        Iterable collection = this.queue;
                        ArrayList queueIds = new ArrayList<>(CollectionSizes.sizeOrDefault(collection, 10));

                        for (MediaSessionCompat.QueueItem queueItem : (Iterable<MediaSessionCompat.QueueItem>) collection) {
                            queueIds.add(String.valueOf(queueItem.getDescription().getMediaUri()));
                        }

                        // A track that is in the queue, or that matches lastTrackUri, gets fresh
                        // metadata and artwork. Any other track is recorded in lastTrackUri and
                        // skipped, so playback returns to the queue. If the remote reports that
                        // same track again, it is accepted instead of causing a second skip.
                        if (queueIds.contains(newPlayerState.track.uri)
                                || Equality.areEqual(newPlayerState.track.uri, this.lastTrackUri)) {
                            TrackInfo track = buildCurrentMetadata();
                            this.metadataBuilder = track.populateMetadata(this.metadataBuilder);
                            this.metadataBuilder.getClass();
                            MediaMetadataCompat metadata = this.metadataBuilder.build();
                            metadata.getClass();
                            this.publishMetadata(metadata, "spotify_player");

                            Uri iconUri = track.getIconUri();
                            this.loadArtwork(iconUri);
                        } else {
                            this.lastTrackUri = newPlayerState.track.uri;
                            this.skipToNext();
                        }
                    }
                }
            }
        }

        this.playerState = newPlayerState;
        this.setState(newState);
    }

    /**
     * Shows buffering (6) at once, pauses current playback without releasing focus, then searches
     * asynchronously. When playImmediately is set, the state is assigned and emitted with queue id
     * -1 and the audio id from extras, so the requested item is announced even if the state was
     * already 6. Without extras, no search runs and the state stays at buffering.
     */
    public final void playFromSearchQuery(String query, Bundle extras, boolean playImmediately) {
        Log2.logWarning("SpotifyAudioPlayerV2", "playFromSearch query = " + query + ". extras = " + extras);
        this.setStatus(PlayerState2.PLAYER_CREATED);
        int previousState = this.state;

        if (playImmediately) {
            this.state = 6;
            this.playbackSubject.accept(createPlaybackState(-1, PlaybackManager.stringAudioIdFromBundle(extras)));
        } else {
            this.setState(6);
        }

        boolean isPlaying = this.isPlaying();
        if (isPlaying) {
            this.pausePlayback(false);
        }

        if (extras != null) {
            this.searchClient.loadChildren(query, extras, (results) -> {
                if (results != null) {
                    this.replaceQueue(query, results, extras, playImmediately);
                } else {
                    if (isPlaying) {
                        // A failed search restores the earlier state. If music was playing it was
                        // paused above, so PAUSED (2) is reported instead of the old playing
                        // state.
                        this.setState(2);
                    } else {
                        this.setState(previousState);
                    }
                }

            });
        }

    }

    @Override
    public void destroy() {
        // Releases without checking the remote, unlike stop.
        this.release();
    }

    @Override
    public EventSource observeMetadataStream() {
        return this.metadataSubject;
    }

    @Override
    public EventSource observePlaybackStateStream() {
        return this.playbackSubject;
    }

    /**
     * After appending, plays the item at queueIndex if nothing is playing. That is the new item
     * only when it lands at that index, for example the first item added to an empty queue at
     * index 0. The queue is emitted after the play attempt.
     */
    @Override
    public void addToQueue(MediaDescriptionCompat description) {
        description.getClass();
        this.queue.add(new MediaSessionCompat.QueueItem(description, this.queueIdCounter.incrementAndGet()));

        if (!this.isPlaying()) {
            this.playQueueItem(this.queueIndex);
        }

        this.queueSubject.accept(queue);
    }

    @Override
    public Bundle getExtras() {
        return this.queueExtras;
    }

    @Override
    public boolean isIdle() {
        // Always reports not idle, whatever the state field holds.
        return false;
    }

    @Override
    public void fastForward() {
    }

    @Override
    public void ensureReady() {
        MediaControlsHelper.ensureReady(this);
    }

    @Override
    public void handleEvent(int playerEvent, Bundle data) {
        MediaControlsHelper.playFromSearchId(this, playerEvent, data);
    }

    /**
     * A media URI containing "spotify" opens directly through a VIEW intent. Otherwise the
     * metadata artist becomes a play-from-search query. With neither, the result is null.
     */
    @Override
    public Intent getPlayerIntent(MediaMetadataCompat metadata) {
        metadata.getClass();
        Intent intent = null;
        MediaDescriptionCompat description = metadata.getDescription();

        if (description.getMediaUri() != null && StringSearch.contains(String.valueOf(description.getMediaUri()), "spotify", false, 2, null)) {
            intent = new Intent("android.intent.action.VIEW", description.getMediaUri());
        } else if (metadata.containsKey("android.media.metadata.ARTIST")) {
            intent = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH");
            intent.putExtra("query", metadata.getString("android.media.metadata.ARTIST"));
        }

        return intent;
    }

    @Override
    public void rewind() {
    }

    @Override
    public int getPlayerType() {
        // Returns a drawable resource id as the player type.
        return R.drawable.sync_logo_spotify;
    }

    @Override
    public void handleCustomCommand(String command, PlaybackOwner controlsOwner, Bundle extras) {
        MediaControlsHelper.playFromMediaIdWithSource(this, command, controlsOwner, extras);
    }

    /**
     * Insertion at or before the current index while playing shifts queueIndex, so the same track
     * stays current. Example: playing index 2 with an insert at 1 gives index 3. When not playing
     * there is no shift, so an item inserted at queueIndex is the one played. List.add throws if
     * index exceeds the size.
     */
    @Override
    public void addToQueueAt(MediaDescriptionCompat description, int index) {
        description.getClass();
        this.queue.add(index, new MediaSessionCompat.QueueItem(description, this.queueIdCounter.incrementAndGet()));
        if (this.isPlaying() && index <= this.queueIndex) {
            ++this.queueIndex;
        }

        if (!this.isPlaying()) {
            this.playQueueItem(this.queueIndex);
        }

        this.queueSubject.accept(queue);
    }

    @Override
    public MediaMetadataCompat getMetadata() {
        // Rebuilt from the current snapshot on every call into the shared metadataBuilder, not
        // read from the last published value.
        return this.buildCurrentMetadata().populateMetadata(this.metadataBuilder).build();
    }

    @Override
    public PlaybackStateCompat getPlaybackState() {
        return this.buildPlaybackState();
    }

    @Override
    public String getQueueTitle() {
        return this.queueTitle;
    }

    @Override
    public EventSource observeQueue() {
        return this.queueSubject;
    }

    @Override
    public void handleRequest(String request, PlaybackOwner owner, Bundle extras) {
        MediaControlsHelper.playFromSearchWithSource(this, request, owner, extras);
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        return this.playerStatus;
    }

    @Override
    public EventSource observePlayerEvents() {
        return this.statusSubject;
    }

    /**
     * Marks SKIPPING_TO_PREVIOUS (9). At index 0 or below it replays item 0 without pausing first.
     * Otherwise it pauses while keeping focus and plays the item before; for example, index 3
     * plays index 2.
     */
    @Override
    public void skipToPrevious() {
        if (this.remote != null) {
            this.setState(9);
            if (this.queueIndex > 0) {
                this.pausePlayback(false);
                this.playQueueItem(this.queueIndex - 1);
            } else {
                this.playQueueItem(0);
            }
        }
    }

    /**
     * Logs each control event and then hands it to ControlsEventHandler. The caller owns the
     * returned handle and must dispose it to stop receiving events.
     */
    @Override
    public SubscriptionHandle bindControls(EventSource eventStream) {
        eventStream.getClass();
        SubscriptionHandle disposable = eventStream.doOnNext(LoggingConsumers.forTag("SpotifyAudioPlayerV2"))
                .subscribe(new ControlsEventHandler(this));
        disposable.getClass();
        return disposable;
    }

    /**
     * Marks SKIPPING_TO_NEXT (10) and pauses while keeping focus. At the last item,
     * playNextQueueItem wraps around to item 0.
     */
    @Override
    public void skipToNext() {
        if (this.remote != null) {
            this.setState(10);
            this.pausePlayback(false);
            this.playNextQueueItem();
        }
    }

    @Override
    public void playFromMediaId(String mediaId, Bundle extras) {
        mediaId.getClass();
        Log2.logWarning("SpotifyAudioPlayerV2", "playFromMediaId", mediaId);
        // Only the query parsed from the media id is used. If parsing returns null, the request is
        // dropped.
        FeedItemData data = (new MediaIdParser()).parse(mediaId);
        if (data != null) {
            String query = data.getQuery();
            query.getClass();
            this.playFromSearch(query, extras);
        }
    }

    @Override
    public void playFromArtistStub(ArtistStub artist, Bundle extras) {
        MediaControlsHelper.playArtist(this, artist, extras);
    }

    @Override
    public void playFromUri(Uri uri, Bundle extras) {
        uri.getClass();
        Log2.logWarning("SpotifyAudioPlayerV2", "playFromUri", uri);
        // Handles a URI the same way as playFromMediaId: the parsed query is played as a search,
        // and an unparsed URI is ignored.
        FeedItemData data = (new MediaIdParser()).parse(uri.toString());
        if (data != null) {
            String query = data.getQuery();
            query.getClass();
            this.playFromSearch(query, extras);
        }
    }

    @Override
    public void prepareFromSearch(String query, Bundle extras) {
        query.getClass();
        // Differs from playFromSearch only in passing false, so the queue is loaded rather than
        // played.
        this.playFromSearchQuery(query, extras, false);
    }

    @Override
    public void playFromSearch(String query, Bundle extras) {
        query.getClass();
        this.playFromSearchQuery(query, extras, true);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Ducking is handled like a transient loss, so playback pauses rather than lowering
        // volume. Because hasAudioFocus is cleared first, the releaseAudioFocus inside pause does
        // nothing, and the listener stays registered to hear the later GAIN.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                this.hasAudioFocus = false;
                if (this.state == 3) {
                    // Resume is armed only when the state was PLAYING (3). A loss while paused
                    // does not cause playback to start on regain.
                    this.resumeAfterFocusLoss = true;
                    this.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                this.hasAudioFocus = false;
                if (this.state == 3) {
                    this.resumeAfterFocusLoss = true;
                    this.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                this.hasAudioFocus = false;
                // A permanent loss clears any armed resume, so a later gain does not restart
                // playback.
                this.resumeAfterFocusLoss = false;
                if (this.state == 3) {
                    this.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                this.hasAudioFocus = true;
                if (this.resumeAfterFocusLoss) {
                    this.resumeAfterFocusLoss = false;
                    this.resume();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Log2.logDebug("SpotifyAudioPlayerV2", "Unsupported audio focus change");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Log2.logDebug("SpotifyAudioPlayerV2", "Unsupported audio focus change");
                break;
            default:
                Log2.logDebug("SpotifyAudioPlayerV2", "Unsupported audio focus change");
        }
    }

    @Override
    public void pause() {
        this.pausePlayback(true);
    }

    /**
     * With an empty queue it reports STOPPED (1). Before the last item it advances and plays. At
     * the last item it wraps to index 0 through loadUri, which sends play but publishes no
     * metadata. Example: in a queue of 3 at index 2, the index becomes 0.
     */
    public final void playNextQueueItem() {
        if (this.queue.isEmpty()) {
            this.setState(1);
        } else if (this.queue.size() - 1 > this.queueIndex) {
            ++this.queueIndex;
            this.playQueueItem(this.queueIndex);
        } else {
            Log2.logWarning("SpotifyAudioPlayerV2", "Going to the beginning of the queue");
            this.queueIndex = 0;
            this.loadUri(((MediaSessionCompat.QueueItem) this.queue.get(0)).getDescription().getMediaUri());
        }
    }

    /**
     * When not playing, asks the remote to resume; the state follows the next player-state event.
     * When already playing in state 3, it re-emits the current state so observers get a fresh
     * position.
     */
    @Override
    public void resume() {
        if (this.remote != null) {
            if (!this.isPlaying()) {
                this.remote.getPlayerApi().resume();
            } else if (this.state == 3) {
                this.playbackSubject.accept(buildPlaybackState());
            }
        }
    }

    /**
     * The local position and the emitted state change only after the remote acknowledges the seek.
     */
    @Override
    public void seekTo(long position) {
        if (this.remote != null) {
            this.remote.getPlayerApi().seekTo(position)
                    .setResultCallback((CallResult.ResultCallback<Empty>) (emptyResult) -> {
                        onSeekResult(this, position, emptyResult);
                    });
        }
    }

    @Override
    public void sendCustomAction(String action, Bundle extras) {
        action.getClass();

        // Adds the current queue item's media URI to a playlist through the track loader. The
        // result is observed on the main thread and logged, and errors go to ErrorConsumer.
        if (Equality.areEqual(action, "custom_action_add_to_playlist")) {
            MediaSessionCompat.QueueItem queueItem = getCurrentQueueItem();

            if (queueItem != null) {
                MediaDescriptionCompat description = queueItem.getDescription();

                if (description != null) {
                    Uri mediaUri = description.getMediaUri();
                    if (mediaUri != null) {
                        searchClient.addToPlaylist(mediaUri.toString())
                                .observeOn(RxSchedulers.mainThread())
                                .subscribe(
                                        LoggingConsumers.forTag("SpotifyAudioPlayerV2"),
                                        new ErrorConsumer("SpotifyAudioPlayerV2")
                                );
                    }
                }
            }
        } else {
            // Toggle-mute is recognised but changes nothing. Any other action is ignored.
            if (Equality.areEqual(action, "custom_action_toggle_mute")) {
                // muting is not handled by this player
            }
        }
    }

    @Override
    public void setRepeatMode(int repeatMode) {
    }

    /**
     * Releases only while a remote exists. Release nulls the remote, so a second stop does
     * nothing.
     */
    @Override
    public void stop() {
        if (this.remote != null) {
            this.release();
        }
    }

    @Override
    public void skipToQueueItem(long itemId) {
        // Searches linearly for the queue id. Example: ids [5, 6, 7] with itemId 6 give index 1;
        // an id not present gives -1.
        int index = 0;
        int queueSize = this.queue.size();
        while (true) {
            if (index >= queueSize) {
                index = -1;
                break;
            }
            if (((MediaSessionCompat.QueueItem) this.queue.get(index)).getQueueId() == itemId) {
                break;
            } else {
                ++index;
            }
        }

        // For an unknown id the current state is re-emitted unchanged, so the session still
        // receives a reply.
        if (index == -1) {
            Log2.logDebug("SpotifyAudioPlayerV2", "No queue item exists with the id", itemId);
            this.playbackSubject.accept(buildPlaybackState());
        } else if (index != this.queueIndex || (!this.isPlaying() && this.state != 2)) {
            this.queueIndex = index;
            this.setState(11);
            this.pausePlayback(false);
            this.playQueueItem(this.queueIndex);
        } else if (this.state == 2) {
            this.resume();
        }
    }

    /**
     * Sends pause only while playing. Focus is released on request even when there is no remote.
     */
    public final void pausePlayback(boolean releaseAudioFocus) {
        if (this.remote != null && this.isPlaying()) {
            this.remote.getPlayerApi().pause();
        }

        if (releaseAudioFocus) {
            this.releaseAudioFocus();
        }
    }

    /**
     * When connected, it zeroes the local position, seeks to playbackPosition, then plays. The
     * result callback sets PLAYING (3). When disconnected, both branches reconnect through
     * connectThen and then play; they differ only in the log text and the callback used.
     */
    public final void playSpotifyUri(String spotifyUri, long playbackPosition) {
        Log2.logWarning("SpotifyAudioPlayerV2", "play spotifyUri = ", spotifyUri);

        if (this.remote != null && this.remote.isConnected()) {
            this.updatePlayerPosition(0L);
            if (this.remote != null) {
                PlayerApi playerApi = this.remote.getPlayerApi();
                if (playerApi != null) {
                    playerApi.seekTo(playbackPosition);
                }
            }

            if (this.remote != null) {
                PlayerApi playerApi = this.remote.getPlayerApi();
                if (playerApi != null) {
                    CallResult result = playerApi.play(spotifyUri);
                    if (result != null) {
                        result.setResultCallback((CallResult.ResultCallback<Empty>) empty -> onPlayResult(this, empty));
                    }
                }
            }
        } else {
            // A remote that exists but is not connected, outside the error state, takes the login
            // branch. A null remote or the error state takes the plain connect branch.
            if (this.remote != null && this.state != 7) {
                Log2.logWarning("SpotifyAudioPlayerV2", "play called while logging in", spotifyUri);
                this.connectThen(() -> playAfterLogin(this, spotifyUri));
            } else {
                Log2.logWarning("SpotifyAudioPlayerV2", "connecting to play", spotifyUri);
                this.connectThen(() -> connectAndPlay(this, spotifyUri));
            }

        }
    }

    /**
     * Queue ids keep counting from queueIdCounter, so the new items never reuse the ids of
     * replaced ones. The queue is emitted before playback starts. An empty mediaQueue makes index
     * 0 invalid, which ends in stop.
     */
    public final void replaceQueue(String queueTitle, List mediaQueue, Bundle extras, boolean shouldPlay) {
        this.queue.clear();
        this.queueTitle = queueTitle;
        this.queueExtras = extras;

        for (MediaDescriptionCompat description : (List<MediaDescriptionCompat>) mediaQueue) {
            Log2.logWarning("SpotifyAudioPlayerV2", "Adding item to queue", description);
            this.queue.add(new MediaSessionCompat.QueueItem(description, this.queueIdCounter.incrementAndGet()));
        }

        this.queueSubject.accept(queue);

        Log2.logWarning("SpotifyAudioPlayerV2", "replaced queue, now playing:", shouldPlay);
        if (shouldPlay) {
            this.playQueueItem(0);
        } else {
            this.loadQueueItem(0);
        }

    }

    /**
     * Sets CONNECTING (8) directly and always emits it, even when the state was already 8. Any old
     * remote is disconnected before connecting. On failure the pending action is dropped, and
     * ERROR plus DESTROYED are reported.
     */
    public final void connectThen(PendingAction function) {
        function.getClass();
        Log2.logWarning("SpotifyAudioPlayerV2", "connecting...");
        this.state = PlaybackStateCompat.STATE_CONNECTING;
        this.playbackSubject.accept(buildPlaybackState());
        SpotifyAppRemote.disconnect(this.remote);
        SpotifyAppRemote.connect(this.context, this.connectionParams, new Connector.ConnectionListener() {

            // The error value is ignored; any subscription error only switches the state to ERROR
            // (7).
            public static void handleConnectError(SpotifyAudioPlayer player, Throwable error) {
                SpotifyAudioPlayer.setStateFromCallback(player, PlaybackStateCompat.STATE_ERROR);
            }

            @Override
            public void onConnected(SpotifyAppRemote remote) {
                remote.getClass();
                Log2.logWarning("SpotifyAudioPlayerV2", "onConnected");
                // The remote is stored before subscribing, so player-state events delivered to
                // this object find it set.
                SpotifyAudioPlayer.setRemote(SpotifyAudioPlayer.this, remote);
                remote = getRemote(SpotifyAudioPlayer.this);
                remote.getClass();
                remote.getPlayerApi().subscribeToPlayerState()
                        .setEventCallback(SpotifyAudioPlayer.this)
                        .setErrorCallback((errorVal) -> {
                            handleConnectError(SpotifyAudioPlayer.this, errorVal);
                        });
                SpotifyAudioPlayer.setStatusFromCallback(SpotifyAudioPlayer.this, PlayerState2.PLAYER_CREATED);
                // The pending action runs only after the subscription is set up and the status is
                // CREATED, so the play it issues is observed through onEvent.
                function.invoke();
            }

            @Override
            public void onFailure(Throwable throwable) {
                throwable.getClass();
                Log.e("SpotifyAudioPlayerV2", "Could not initialize player: " + throwable);
                SpotifyAudioPlayer.setStateFromCallback(SpotifyAudioPlayer.this, PlaybackStateCompat.STATE_ERROR);
                SpotifyAudioPlayer.setStatusFromCallback(SpotifyAudioPlayer.this, PlayerState2.PLAYER_DESTROYED);
            }
        });
    }

    /**
     * Skips a URI equal to the last one requested. The URI is recorded before the fetch, and even
     * when no remote can fetch it, so repeated calls for the same URI do not start another
     * request.
     */
    public final void loadArtwork(Uri iconUri) {
        if (iconUri != null && !Equality.areEqual(lastImageUri, iconUri.toString())) {
            lastImageUri = iconUri.toString();
            if (this.remote != null) {
                ImagesApi imagesApi = this.remote.getImagesApi();
                if (imagesApi != null) {
                    CallResult imageResult = imagesApi.getImage(new ImageUri(iconUri.toString()));
                    if (imageResult != null) {
                        imageResult.setResultCallback((CallResult.ResultCallback<Bitmap>) bitmap -> onImageFetched(this, iconUri, bitmap));
                    }
                }
            }
        }
    }

    /**
     * Does not touch the position or emit while in the error state (7).
     */
    public static void onSeekResult(SpotifyAudioPlayer player, long position, Empty empty) {
        if (player.state != 7) {
            player.updatePlayerPosition(position);
            player.playbackSubject.accept(player.buildPlaybackState());
        }
    }

    /**
     * Returns UnitValue so it can serve as the PendingAction body run after connecting.
     */
    public static UnitValue connectAndPlay(SpotifyAudioPlayer player, String spotifyUri) {
        SpotifyAppRemote remote = player.remote;
        if (remote != null) {
            PlayerApi playerApi = remote.getPlayerApi();
            if (playerApi != null) {
                CallResult result = playerApi.play(spotifyUri);
                if (result != null) {
                    result.setResultCallback((CallResult.ResultCallback<Empty>) empty -> onConnectAndPlayResult(player, empty));
                }
            }
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Assigns PLAYING directly and emits, bypassing the change check in setState.
     */
    public static void onPlayResult(SpotifyAudioPlayer player, Empty empty) {
        player.state = 3;
        player.playbackSubject.accept(player.buildPlaybackState());
    }

    /**
     * Merges the bitmap into whatever metadata was published last. If the track changed while the
     * image loaded, the art attaches to the newer metadata.
     */
    public static void onImageFetched(SpotifyAudioPlayer player, Uri iconUri, Bitmap bitmap) {
        MediaMetadataCompat current = (MediaMetadataCompat) player.metadataSubject.getValue();
        Log2.logWarning("SpotifyAudioPlayerV2", "fetchBitmapFromURLAsync " + iconUri);
        MediaMetadataCompat updated = TrackInfo.fromMetadata(current).populateMetadata(player.metadataBuilder)
                .putBitmap("android.media.metadata.ALBUM_ART", bitmap).build();
        updated.getClass();
        player.publishMetadata(updated, "fetch_bitmap");
    }

    /**
     * Runs after a reconnect that started from the "logging in" branch. It issues the same play
     * call as connectAndPlay.
     */
    public static UnitValue playAfterLogin(SpotifyAudioPlayer player, String spotifyUri) {
        SpotifyAppRemote remote = player.remote;
        if (remote != null) {
            PlayerApi playerApi = remote.getPlayerApi();
            if (playerApi != null) {
                CallResult result = playerApi.play(spotifyUri);
                if (result != null) {
                    result.setResultCallback((CallResult.ResultCallback<Empty>) empty -> onPlayAfterLoginResult(player, empty));
                }
            }
        }
        return UnitValue.INSTANCE;
    }

    public static void onPlayAfterLoginResult(SpotifyAudioPlayer player, Empty empty) {
        player.state = 3;
        player.playbackSubject.accept(player.buildPlaybackState());
    }

    public static void onConnectAndPlayResult(SpotifyAudioPlayer player, Empty empty) {
        player.state = 3;
        player.playbackSubject.accept(player.buildPlaybackState());
    }

    /**
     * Static accessor used by the anonymous connection listener to read the remote after storing
     * it.
     */
    public static final SpotifyAppRemote getRemote(SpotifyAudioPlayer player) {
        return player.remote;
    }

    public static final void setStatusFromCallback(SpotifyAudioPlayer player, PlayerState2 status) {
        player.setStatus(status);
    }

    public static final void setRemote(SpotifyAudioPlayer player, SpotifyAppRemote remote) {
        player.remote = remote;
    }

    /**
     * Routes listener callbacks through setState, so connection errors are deduplicated like any
     * other state change.
     */
    public static final void setStateFromCallback(SpotifyAudioPlayer player, int state) {
        player.setState(state);
    }

    public static final class PlayerCompanion {
        public PlayerCompanion() {
        }

        public PlayerCompanion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Only context and trackLoader are checked for null. The player starts in CONNECTING with
     * status DESTROYED and no remote.
     */
    public SpotifyAudioPlayer(Context context, AudioManager audioManager, ConnectionParams connectionParams, SpotifyTrackLoader trackLoader) {
        context.getClass();
        trackLoader.getClass();
        this.context = context;
        this.audioManager = audioManager;
        this.connectionParams = connectionParams;
        this.searchClient = trackLoader;

        this.state = PlaybackStateCompat.STATE_CONNECTING;
        this.playerStatus = PlayerState2.PLAYER_DESTROYED;
        this.metadataBuilder = new MediaMetadataCompat.Builder();
        this.stateBuilder = new PlaybackStateCompat.Builder();
        List synchronizedQueue = Collections.synchronizedList(new ArrayList());

        synchronizedQueue.getClass();
        this.queue = synchronizedQueue;
        this.queueIdCounter = new AtomicLong(0L);
        ValueRelay queueSubjectValue = ValueRelay.createDefault(this.queue);

        queueSubjectValue.getClass();
        this.queueSubject = queueSubjectValue;
        // Runs before the relays exist and reads the queue and stateBuilder, so both must be
        // assigned first. With no remote, it yields queue id 0, position -1 and state CONNECTING.
        ValueRelay playbackSubjectValue = ValueRelay.createDefault(this.buildPlaybackState());

        playbackSubjectValue.getClass();
        this.playbackSubject = playbackSubjectValue;
        ValueRelay metadataSubjectValue = ValueRelay.create();

        metadataSubjectValue.getClass();
        this.metadataSubject = metadataSubjectValue;
        BooleanRelay statusSubjectValue = BooleanRelay.create();

        statusSubjectValue.getClass();
        this.statusSubject = statusSubjectValue;
        // Emits the queue once more even though the relay was created with it as its default.
        this.queueSubject.accept(this.queue);
    }
}
