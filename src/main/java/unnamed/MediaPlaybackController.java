package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.elvavik.library.core.media.controls.ControlsEventHandler;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.media.controls.Player2;
import com.elvavik.library.core.media.controls.TransportControls;
import com.elvavik.library.core.model.ArtistStub;

import java.util.List;

import com.jakewharton.rxrelay3.BehaviorRelay;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Plays the items of a queue with a {@link MediaPlayer} and publishes the metadata
 * and playback state that a media session needs.
 *
 * It encapsulates all the logic about enqueueing and positioning in the playback queue.
 */
public class MediaPlaybackController implements Player2, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaControlCallbacks {
  /**
   * Also used as the tag of the Wi-Fi lock.
   */
  public static final String TAG = "pvc";
  public final Context appContext;
  /**
   * Null when the Wi-Fi service is unavailable; every use checks for null first.
   */
  public final WifiManager.WifiLock wifiLock;

  public AudioFocusController audioFocusHelper;

  /**
   * Holds the playback queue and the current position in it.
   */
  public MediaQueue queueManager;

  /**
   * True only between onPrepared and the next reset, stop or release; position and duration read
   * as 0 while false.
   */
  public boolean prepared = false;
  public MediaPlayer mediaPlayer;

  /**
   * Whether playback should start as soon as the player is prepared.
   */
  public boolean playWhenReady = false;

  /**
   * Changed through setState so the change is published; searchAndPlay is the one place that
   * writes it directly.
   */
  public int state = PlaybackStateCompat.STATE_NONE;

  /**
   * Current lifecycle state of the underlying player (different from the playback state above).
   */
  public Player2.PlayerState2 playerState = Player2.PlayerState2.PLAYER_DESTROYED;

  /**
   * Publishes the metadata of the current item.
   */
  public BehaviorRelay<MediaMetadataCompat> metadataRelay = BehaviorRelay.create();

  /**
   * Publishes the creation and destruction of the player.
   */
  public BehaviorRelay<Player2.PlayerState2> stateRelay = BehaviorRelay.create();

  /**
   * No case in onCompletion handles REPEAT_MODE_NONE, so in that mode playback just ends after the
   * current track.
   */
  public int repeatMode = PlaybackStateCompat.REPEAT_MODE_ALL;

  /** Indicates whether we are muted */
  public boolean muted = false;

  /**
   * Runs the search queries of play and prepare requests.
   */
  public MediaChildrenLoader searchCallback;

  /**
   * Reused to build the metadata of the current item.
   */
  public MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

  /**
   * Publishes the playback state.
   */
  public BehaviorRelay<PlaybackStateCompat> playbackStateRelay;

  /**
   * Reused for every published state; buildPlaybackState sets state, active item, actions and
   * extras on each call.
   */
  public PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

  public ImageLoader2.RequestBuilder imageLoader;

  public int ratingType;

  /**
   * Creates an instance of a standalone playback controller.
   *
   * @param context        Application context
   * @param imageLoader    Image loader
   * @param ratingType     Rating type
   * @param searchCallback Search callback
   */
  public MediaPlaybackController(final Context context,
                                 final ImageLoader2.RequestBuilder imageLoader,
                                 final int ratingType,
                                 final MediaChildrenLoader searchCallback) {
    // Holds the application context so the controller does not keep a shorter-lived context alive.
    this.appContext = context.getApplicationContext();
    this.imageLoader = imageLoader;

    final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    // Keeps Wi-Fi on while streaming with the screen off; acquired when preparing and released in
    // relaxResources.
    this.wifiLock = (wifiManager != null) ? wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG) : null;
    if (null != this.wifiLock) {
      this.wifiLock.setReferenceCounted(false);
    }

    // Lets the focus controller know whether playback is running when focus changes.
    this.audioFocusHelper = new AudioFocusController(context, this, () -> state == PlaybackStateCompat.STATE_PLAYING);
    this.searchCallback = searchCallback;
    this.ratingType = ratingType;
    this.queueManager = new MediaQueue();
    // The queue must exist before this line, since getPlaybackState reads its current item.
    this.playbackStateRelay = BehaviorRelay.createDefault(getPlaybackState());
    this.queueManager.clear();
  }

  /**
   * Hook called once per new player, after the listeners and volume have been set.
   */
  public void onMediaPlayerCreated(final MediaPlayer mediaPlayer) {
  }

  /**
   * Instantiates a media player and gets it ready for playback.
   * If one already exists, it gets reset.
   *
   * @return The player in a ready state.
   */
  public final MediaPlayer getOrCreatePlayer() {
    Log2.logWarning(TAG, "createMediaPlayerIfNeeded. needed? ", (mediaPlayer == null));
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();

      // we want the media player to notify us when it's ready preparing, and
      // when it's done playing:
      mediaPlayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnSeekCompleteListener(this);

      // Applies the current mute flag to the new player.
      applyVolume();
      onMediaPlayerCreated(mediaPlayer);

      playerState = Player2.PlayerState2.PLAYER_CREATED;
      stateRelay.accept(playerState);
    } else {
      // Returns the existing player to idle so a new data source can be set without releasing it.
      mediaPlayer.reset();
      applyVolume();
    }
    // Any earlier preparation is void after create or reset.
    prepared = false;

    return mediaPlayer;
  }

  @Override
  public void prepareFromSearch(final String query, final Bundle extras) {
    searchAndPlay(query, extras, false);
  }

  @Override
  public void playFromSearch(String query, Bundle extras) {
    searchAndPlay(query, extras, true);
  }

  /**
   * A null item means the search yielded nothing playable, and playback stops. Otherwise the item
   * is either prepared and started with focus, or only prepared.
   */
  private void playSearchResult(final String query,
                                final List result,
                                final Bundle extras,
                                final boolean playOnPrepare) {
    final MediaSessionCompat.QueueItem queueItem = queueManager.setQueue(query, result, extras);
    if (queueItem != null) {
      if (playOnPrepare) {
        playItemWithFocus(queueItem);
      } else {
        startPlayback(queueItem);
      }
    } else {
      stop();
    }
  }

  /**
   * A null item from the queue stops playback.
   */
  private void playQueueIndex(final int queueIndex) {
    final MediaSessionCompat.QueueItem queueItem = queueManager.setCurrentItem(queueIndex);
    if (queueItem != null) {
      playItemWithFocus(queueItem);
    } else {
      stop();
    }
  }

  /**
   * Publishes nothing when the state is unchanged.
   */
  private void setState(final int state) {
    Log2.logWarning(TAG, "current state:", this.state, "|", "new state:", state);
    if (state != this.state) {
      this.state = state;
      updatePlaybackState();
    }
  }

  /**
   * Handle a request to play music from a search query.
   *
   * The query is run through the collaborator {@link SearchCallback}; when it yields
   * results they are played, otherwise the previous state is restored.
   *
   * Contrary to play, prepare does not start playback right away.
   *
   * @param query is a string query that will  be used for the search
   * @param extras has extra parameters that can guide playback.
   */
  private void searchAndPlay(final String query, final Bundle extras, final boolean playOnPrepare) {
    Log2.logWarning(TAG, "fromSearch", query, "playOnPrepared", playOnPrepare);
    // Pauses without releasing resources and without publishing PAUSED, so the buffering state
    // below is what gets published.
    final boolean needsPausing = isPlaying();
    if (needsPausing) {
      pausePlayer(false, false);
    }
    final int oldState = state;
    // Published with an unknown queue id and the audio id from extras, because the current item is
    // about to be replaced. setState would publish the old item's id.
    if (playOnPrepare) {
      state = PlaybackStateCompat.STATE_BUFFERING;
      this.playbackStateRelay.accept(buildPlaybackState(MediaSessionCompat.QueueItem.UNKNOWN_ID,
          PlaybackManager.stringAudioIdFromBundle(extras)));
    } else {
      setState(PlaybackStateCompat.STATE_BUFFERING);
    }

    // Without a callback or extras nothing is searched, and the buffering state set above remains.
    if (null != this.searchCallback && extras != null) {
      this.searchCallback.loadTracks(query, extras, (results) -> {
        if (results != null && !results.isEmpty()) {
          playSearchResult(query, results, extras, playOnPrepare);
        } else {
          // A player paused above for the search reports PAUSED rather than the PLAYING state it
          // had before.
          if (needsPausing) {
            setState(PlaybackStateCompat.STATE_PAUSED);
          } else {
            setState(oldState);
          }
        }
      });
    }
  }

  @Override
  public void pause() {
    pausePlayer(true, true);
  }

  @Override
  public void stop() {
    if (null != this.mediaPlayer) {
      this.mediaPlayer.stop();
      prepared = false;
    }
    audioFocusHelper.abandonFocus();
    setState(PlaybackStateCompat.STATE_STOPPED);
    relaxResources(true);
  }

  /**
   * giveUpFocus only decides whether PAUSED is published. Focus and the Wi-Fi lock are dropped
   * only with releaseResources. Does nothing when not playing.
   */
  public final void pausePlayer(boolean releaseResources, boolean giveUpFocus) {
    if (this.mediaPlayer != null && this.isPlaying()) {
      this.mediaPlayer.pause();
      if (giveUpFocus) {
        setState(PlaybackStateCompat.STATE_PAUSED);
      }

      if (releaseResources) {
        relaxResources(false);
        audioFocusHelper.abandonFocus();
      }
    }
  }

  /**
   * True releases the player, clears the mute flag and publishes PLAYER_DESTROYED. A held Wi-Fi
   * lock is released in either case.
   */
  public void relaxResources(final boolean releaseMediaPlayer) {
    Log2.logWarning(TAG, "relaxResources, releaseMediaPlayer=", releaseMediaPlayer);
    if (releaseMediaPlayer) {
      if (this.mediaPlayer != null) {
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        prepared = false;
        this.muted = false;
        this.playerState = Player2.PlayerState2.PLAYER_DESTROYED;
        this.stateRelay.accept(playerState);
      }
    }

    if (null != this.wifiLock && this.wifiLock.isHeld()) {
      this.wifiLock.release();
    }
  }

  /**
   * Prepares the item without starting it. Any exception from the data source or the player stops
   * playback and releases the player.
   */
  public final void startPlayback(final MediaSessionCompat.QueueItem queueItem) {
    if (null != queueItem) {
      try {
        this.mediaPlayer = getOrCreatePlayer();
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        this.mediaPlayer.setDataSource(queueItem.getDescription().getMediaUri().toString());
        prepared = false;

        // Does not start by itself once prepared
        this.playWhenReady = false;

        // Now we prepare and wait. The callback will be here when it is ready.
        this.mediaPlayer.prepareAsync();

        // Acquired only after prepareAsync returned without throwing.
        if (null != this.wifiLock) {
          this.wifiLock.acquire();
        }

        setState(PlaybackStateCompat.STATE_BUFFERING);
        // Duration is 0 until prepared; passing true clears the previous item's art.
        publishMetadata(MediaItem2.fromQueueItem(queueItem, 0L), true);
      } catch (final Exception e) {
        Log2.reportErrorIf(false, TAG, e);
        setState(PlaybackStateCompat.STATE_STOPPED);
        stop();
      }
    } else {
      stop();
    }
  }

  /**
   * Like startPlayback, but the player starts on onPrepared only if audio focus was granted here.
   */
  public final void playItemWithFocus(final MediaSessionCompat.QueueItem queueItem) {
    try {
      this.mediaPlayer = getOrCreatePlayer();
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

      this.mediaPlayer.setDataSource(queueItem.getDescription().getMediaUri().toString());
      prepared = false;

      // Start as soon as prepared only if the audio focus was granted.
      this.playWhenReady = this.audioFocusHelper.requestFocus();

      // Now we prepare and wait. The callback will be here when it is ready.
      this.mediaPlayer.prepareAsync();

      if (null != this.wifiLock) {
        this.wifiLock.acquire();
      }

      setState(PlaybackStateCompat.STATE_BUFFERING);

      publishMetadata(MediaItem2.fromQueueItem(queueItem, 0L), true);

    } catch (final Exception e) {

      Log2.reportErrorIf(false, TAG, e);
      setState(PlaybackStateCompat.STATE_STOPPED);
      stop();
    }
  }

  // onPrepared is called when the mediaplayer is ready.
  @Override
  public void onPrepared(MediaPlayer player) {
    // Must be set before startIfReady, which does nothing unless prepared.
    this.prepared = true;
    Log2.logWarning(TAG, "onPrepared from MediaPlayer");
    startIfReady();
  }

  /**
   * Starts the prepared player if playback was requested, otherwise leaves it paused,
   * and publishes the metadata of the current item.
   */
  public void startIfReady() {
    if (this.isPrepared()) {
      if (playWhenReady) {
        startPlayer();
        // Cleared so a later preparation does not start by itself.
        playWhenReady = false;
      } else {
        if (null != this.mediaPlayer) {
          if (this.isPlaying()) {
            this.mediaPlayer.pause();
          }

          setState(PlaybackStateCompat.STATE_PAUSED);
        }
      }

      // Published again so the metadata carries the duration, now known.
      publishMetadata(getCurrentMetadata(), false);
    }
  }

  /**
   * Starts the player if it isn't playing and the audio focus can be obtained.
   */
  public final void startPlayer() {
    final MediaPlayer player = this.mediaPlayer;
    if (player != null && !player.isPlaying()) {
      // Focus is requested again even if it was granted when preparing.
      if (this.audioFocusHelper.requestFocus()) {
        this.mediaPlayer.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
        return;
      }
      Log2.logDebug(TAG, "tried to play but couldn't get audio focus");
      setState(PlaybackStateCompat.STATE_PAUSED);
    }
  }

  @Override
  public void onCompletion(final MediaPlayer mediaPlayer) {
    // Ignored once the player has been released, for example after onError.
    if (null != this.mediaPlayer) {
      switch (repeatMode) {
        // Prepares the current item again from the start.
        case PlaybackStateCompat.REPEAT_MODE_ONE:
          playItemWithFocus(queueManager.getCurrentItem());
          break;
        case PlaybackStateCompat.REPEAT_MODE_ALL:
        case PlaybackStateCompat.REPEAT_MODE_GROUP:
          // play the next song in the list
          setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);

          // Will start the playback of a new item.
          final MediaSessionCompat.QueueItem nextItem = queueManager.moveToNext();

          if (null != nextItem) {
            playItemWithFocus(nextItem);
          } else {
            // Try starting over and play from the top of the list.
            if (queueManager.isCurrentLast()) {
              // Wraps to the first item only when the queue is at its last item.
              playItemWithFocus(queueManager.setCurrentItem(0));
            }
          }

          break;
      }
    }
  }

  @Override
  public boolean onError(final MediaPlayer player, final int what, final int extra) {
    // Returning false makes MediaPlayer also call onCompletion. By then relaxResources has cleared
    // mediaPlayer, so onCompletion does nothing.
    setState(PlaybackStateCompat.STATE_ERROR);

    // Try freeing up resources, so we don't get locked.
    relaxResources(true);
    return false;
  }

  @Override
  public void onSeekComplete(final MediaPlayer player) {
    Log2.logWarning(TAG, "onSeekComplete from MediaPlayer:", player.getCurrentPosition());
    // BUFFERING here comes from seekTo while playing, so playback resumes once the seek completes.
    if (PlaybackStateCompat.STATE_BUFFERING == this.state) {
      final MediaPlayer incomingMediaPlayer = this.mediaPlayer;
      if (null != incomingMediaPlayer) {
        incomingMediaPlayer.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
      }
    }
  }

  /**
   * Publishes the current playback state.
   */
  public final void updatePlaybackState() {
    playbackStateRelay.accept(getPlaybackState());
  }

  @Override
  public void skipToQueueItem(final long queueId) {
    // An index of -1 means the id is not in the queue, and the request is ignored.
    final int queueItemIndex = this.queueManager.indexOfId(queueId);
    if (queueItemIndex > -1) {
      // For the current item, a playing player is left alone and a paused one resumes. Any other
      // state prepares the item again.
      if (queueItemIndex == this.queueManager.getCurrentIndex()) {
        // If we're already playing, nothing special needs to happen.
        if (this.isPlaying()) {
          return;
        } else {
          // A paused item is just resumed.
          if (null != this.mediaPlayer && state == PlaybackStateCompat.STATE_PAUSED) {
            resume();
            return;
          }
        }
      }

      setState(PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM);

      // Set the index in the current queue manager and start playing the item.
      final MediaSessionCompat.QueueItem newQueueItem = this.queueManager.setCurrentItem(queueItemIndex);
      if (null != newQueueItem) {
        playItemWithFocus(newQueueItem);
      }
    }
  }

  @Override
  public void resume() {
    // Three cases. A prepared player starts with focus. One still preparing is flagged to start on
    // onPrepared. Otherwise the current item is prepared again.
    if (!isPlaying()) {
      if (this.prepared) {
        if (this.audioFocusHelper.requestFocus()) {
          this.mediaPlayer.start();
          setState(PlaybackStateCompat.STATE_PLAYING);
        } else {
          Log2.logDebug(TAG, "tried to resume but could not get audio focus");
        }
      } else if (state == PlaybackStateCompat.STATE_BUFFERING) {
        this.playWhenReady = true;
      } else {
        playQueueIndex(this.queueManager.getCurrentIndex());
      }
    }
  }

  @Override
  public void fastForward() {
    // do nothing
  }

  @Override
  public void rewind() {
    // do nothing
  }

  @Override
  public void skipToNext() {
    // Skipping is ignored while no player exists.
    if (null != this.mediaPlayer) {
      setState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);

      // Pause the player as we change the queue.
      pausePlayer(false, false);

      final MediaSessionCompat.QueueItem nextQueueItem = this.queueManager.moveToNext();
      if (null != nextQueueItem) {
        this.playItemWithFocus(nextQueueItem);
      } else {
        // At the end of the queue we go back to the top of the list.
        if (this.queueManager.isCurrentLast()) {
          startPlayback(this.queueManager.setCurrentItem(0));
        }
      }
    }
  }

  @Override
  public void skipToPrevious() {
    if (null != this.mediaPlayer) {
      // At index 0 the first item is replayed, without publishing a skipping state.
      if (this.queueManager.getCurrentIndex() > 0) {
        final int newIndex = this.queueManager.getCurrentIndex() - 1;
        setState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);

        // Pause the player as we change the queue.
        pausePlayer(false, false);
        playQueueIndex(newIndex);
      } else {
        playQueueIndex(0);
      }
    }
  }

  @Override
  public void playFromMediaId(String mediaId, Bundle extras) {
    Logger3.unsupported();
  }

  @Override
  public void playFromUri(Uri uri, Bundle extras) {
    Logger3.unsupported();
  }

  @Override
  public void setRepeatMode(final int repeatMode) {
    this.repeatMode = repeatMode;
  }

  @Override
  public boolean isIdle() {
    return true;
  }

  @Override
  public Disposable bindControls(final Observable<TransportControls.Event2> controlsEventObservable) {
    // Each event is logged before the handler applies it to this controller.
    return controlsEventObservable
        .doOnNext(LogConsumers.log(TAG, "next"))
        .subscribe(new ControlsEventHandler(MediaPlaybackController.this));
  }

  @Override
  public PlaybackStateCompat getPlaybackState() {
    final MediaSessionCompat.QueueItem queueItem = this.queueManager.getCurrentItem();
    // With no current item the state carries UNKNOWN_ID and a null audio id.
    return buildPlaybackState(queueItem != null ? queueItem.getQueueId() : MediaSessionCompat.QueueItem.UNKNOWN_ID,
        queueItem != null ? PlaybackManager.audioIdFromDescription(queueItem.getDescription()) : null);
  }

  @Override
  public MediaMetadataCompat getMetadata() {
    // Uses the same builder as publishMetadata and the album art callback.
    return getCurrentMetadata().populateMetadata(metadataBuilder).build();
  }

  @Override
  public String getQueueTitle() {
    return this.queueManager.getMediaId();
  }

  @Override
  public Bundle getExtras() {
    return this.queueManager.getExtras();
  }

  @Override
  public PlayerState2 getState() {
    return playerState;
  }

  /** No badge of a music service: 0. */
  @Override
  public int getType() {
    return 0;
  }

  public int getRatingType() {
    return ratingType;
  }

  /**
   * Builds the playback state with custom extras such as muting.
   */
  public final PlaybackStateCompat buildPlaybackState(final long activeQueueId, final String audioId) {
    // A new Bundle each time, so published states never share extras.
    final Bundle stateExtras = new Bundle();
    BundleUtils.putMuted(stateExtras, isMuted());
    PlaybackManager.putAudioIdString(stateExtras, audioId);

    // Position is 0 unless prepared; speed is always reported as 1.
    return this.stateBuilder
        .setState(this.state, getCurrentPosition(), 1f)
        .setActiveQueueItemId(activeQueueId)
        .setActions(getAvailableActions())
        .setExtras(stateExtras)
        .build();
  }

  @Override
  public void playFromMediaIdWithSource(String mediaId, final PlaybackOwner source, Bundle extras) {
    MediaControlsHelper.playFromMediaIdWithSource(this, mediaId, source, extras);
  }

  @Override
  public void playFromSearchId(final int itemId, final Bundle extras) {
    MediaControlsHelper.playFromSearchId(MediaPlaybackController.this, itemId, extras);
  }

  @Override
  public void playArtist(ArtistStub stub, Bundle extras) {
    MediaControlsHelper.playArtist(MediaPlaybackController.this, stub, extras);
  }

  @Override
  public void playFromSearchWithSource(String query, final PlaybackOwner source, Bundle extras) {
    MediaControlsHelper.playFromSearchWithSource(MediaPlaybackController.this, query, source, extras);
  }

  @Override
  public void addQueueItem(final MediaDescriptionCompat description) {
    this.queueManager.addItem(description);

    // Checks first if we are playing something right now.
    if (!this.isPlaying()) {
      // When not playing, the current item is prepared and started, not necessarily the added one.
      // A paused item restarts from the beginning.
      playItemWithFocus(queueManager.getCurrentItem());
    }
  }

  @Override
  public void addQueueItemAt(final MediaDescriptionCompat description, int index) {
    this.queueManager.addItemAt(description, index);
    if (this.isPlaying() && index <= this.queueManager.getCurrentIndex()) {
      this.queueManager.setCurrentItem(this.queueManager.getCurrentIndex() + 1);
    }

    // Checks first if we are playing something right now.
    if (!this.isPlaying()) {
      playItemWithFocus(this.queueManager.getCurrentItem());
    }
  }

  @Override
  public Intent getIntent(MediaMetadataCompat metadataCompat) {
    return null;
  }

  @Override
  public void destroy() {
    // NONE is published before the queue is cleared, so it still carries the last item's id.
    audioFocusHelper.abandonFocus();
    relaxResources(true);
    setState(PlaybackStateCompat.STATE_NONE);
    this.queueManager.clear();
  }

  @Override
  public Observable<MediaMetadataCompat> observeMetadata() {
    return metadataRelay;
  }

  @Override
  public Observable<PlaybackStateCompat> observePlaybackState() {
    return playbackStateRelay;
  }

  @Override
  public void sendAddToPlaylistAction() {
    MediaControlsHelper.sendAddToPlaylistAction(this);
  }

  @Override
  public Observable<PlayerState2> observePlayerState() {
    return stateRelay;
  }

  public final MediaItem2 getCurrentMetadata() {
    return MediaItem2.fromQueueItem(queueManager.getCurrentItem(), getDuration());
  }

  @Override
  public Observable<List<MediaSessionCompat.QueueItem>> observeQueue() {
    return queueManager.getListener();
  }

  public boolean isPlaying() {
    return mediaPlayer != null && this.mediaPlayer.isPlaying();
  }

  @Override
  public void seekTo(final long msec) {

    // Seeking is only done on a prepared player.
    if (null != this.mediaPlayer && isPrepared()) {
      if (isPlaying()) {
        // onSeekComplete turns BUFFERING back into PLAYING; a paused seek keeps its state.
        setState(PlaybackStateCompat.STATE_BUFFERING);
      }

      // The cast wraps above Integer.MAX_VALUE, that is 2,147,483,647 ms or about 24.8 days.
      this.mediaPlayer.seekTo((int) msec);
    }
  }

  @Override
  public void sendCustomAction(final String action, final Bundle extras) {
    switch (action) {
      // Other actions are ignored.
      case "custom_action_toggle_mute": {
        this.muted = !this.muted;
        applyVolume();
        // Published directly, because the mute flag lives in the extras and the state value itself
        // does not change.
        updatePlaybackState();
      }
    }
  }

  public boolean isPrepared() {
    return prepared;
  }

  public final void applyVolume() {
    if (null != this.mediaPlayer) {
      // Both channels are set to either 0 or 1.
      this.mediaPlayer.setVolume(muted ? 0.0f : 1.0f, muted ? 0.0f : 1.0f);
    }
  }

  public final int getCurrentPosition() {
    // Reading position or duration from an unprepared MediaPlayer is not valid, so 0 is returned.
    // getDuration may return -1 when the duration is unknown.
    return (null != this.mediaPlayer && prepared)
        ? this.mediaPlayer.getCurrentPosition()
        : 0;
  }

  public final int getDuration() {
    return (null != this.mediaPlayer && prepared)
        ? this.mediaPlayer.getDuration()
        : 0;
  }

  public MediaPlayer getMediaPlayer() {
    return this.mediaPlayer;
  }

  private long getAvailableActions() {
    long actions = getBaseActions();

    // Previous is offered even at index 0, where skipToPrevious replays the first item.
    if (isPlayerActive()) {
      actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    }

    // Next is not offered at the last item, even though skipToNext wraps to the top.
    if (canSkipNext()) {
      actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
    }

    return actions;
  }

  public final boolean isPlayerActive() {
    return this.mediaPlayer != null && !this.queueManager.isEmpty();
  }

  private long getBaseActions() {
    return PlaybackStateCompat.ACTION_STOP
        | PlaybackStateCompat.ACTION_SEEK_TO
        | PlaybackStateCompat.ACTION_PLAY_PAUSE
        | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
        | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
  }

  public final boolean canSkipNext() {
    return null != this.mediaPlayer
        && !this.queueManager.isEmpty()
        && !this.queueManager.isCurrentLast();
  }

  public boolean isMuted() {
    return this.muted;
  }

  public final void updateMetadata(final MediaMetadataCompat metadataCompat) {
    // Updates the metadata for the current item.
    Log2.logWarning(TAG, "updating metadata", metadataCompat);
    // Null becomes empty metadata, so this method never publishes null.
    metadataRelay.accept(metadataCompat == null
        ? new MediaMetadataCompat.Builder().build()
        : metadataCompat);
  }

  public final void publishMetadata(final MediaItem2 audioTrack,
                                    final boolean relax) {
    // The shared builder is filled here; with relax the previous art is removed before building.
    final MediaMetadataCompat.Builder builder = audioTrack.populateMetadata(metadataBuilder);

    if (relax) {
      // Drop the art of the previous item until the new one is loaded.
      builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null);
    }

    final MediaMetadataCompat metadata = builder.build();

    updateMetadata(metadata);

    // Art is loaded for a new item, or when none is set yet; art already on the builder is kept
    // otherwise.
    if (relax || (metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART) == null)) {
      loadAlbumArt(audioTrack.getIconUri(), builder);
    }
  }

  public final void loadAlbumArt(final Uri uri,
                                 final MediaMetadataCompat.Builder builder) {
    // Nothing is loaded without a URI or a loader.
    if (uri != null && this.imageLoader != null) {
      this.imageLoader
          .setTag(uri.toString())
          .intoCallback(loaded -> {
            final Bitmap bitmap = (Bitmap) loaded;
            // The callback runs later and reads the metadata published at that time, not at the
            // start of the load.
            final MediaMetadataCompat metadataCompat = this.metadataRelay.getValue();
            final MediaDescriptionCompat descriptionCompat = metadataCompat != null
                ? metadataCompat.getDescription()
                : null;

            // Only apply the art if it still belongs to the current item.
            if (bitmap != null && descriptionCompat != null && descriptionCompat.getIconUri() != null && descriptionCompat.getIconUri()
                .equals(uri)) {
              Log2.logWarning(TAG, "fetchBitmapFromURLAsync", uri);
              builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap);
              // The duration is refreshed, since the player may have been prepared while the art
              // loaded.
              builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration());
              updateMetadata(builder.build());
            }
            return null;
          });
    }
  }
}
