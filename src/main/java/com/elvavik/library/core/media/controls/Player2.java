/*
 * Contract a playback engine fulfils for PlaybackManager: snapshot getters, streams the manager
 * relays to its own subscribers, destroy for release, and bindControls, which consumes transport
 * events and returns a Disposable that the manager disposes when it releases the player.
 */
package com.elvavik.library.core.media.controls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;

public interface Player2 {

    MediaMetadataCompat getMetadata();
    PlaybackStateCompat getPlaybackState();

    Observable<MediaMetadataCompat> observeMetadata();
    Observable<PlayerState2> observePlayerState();
    Observable<PlaybackStateCompat> observePlaybackState();
    Bundle getExtras();
    void destroy();
    boolean isIdle();
    Intent getIntent(MediaMetadataCompat metadata);
    int getType();
    Observable<List<MediaSessionCompat.QueueItem>> observeQueue();
    PlayerState2 getState();
    Disposable bindControls(Observable<TransportControls.Event2> controlEvents);

    String getQueueTitle();

    /**
     * PlaybackManager reports PLAYER_DESTROYED when it holds no player.
     */
    enum PlayerState2 {
        PLAYER_CREATED,
        PLAYER_DESTROYED
    }
}
