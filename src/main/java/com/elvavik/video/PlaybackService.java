/*
 * A media browser service that owns the MediaSessionCompat and wires it to a PlaybackController.
 * onCreate builds the cast manager, the controller with a Spotify media source, the session, the
 * notification manager and the media router. Any failure there is logged and ends in stopSelf.
 * onStartCommand routes its own command intents or media-button intents and then restarts a
 * delayed handler message. activateSession and stopNotificationForeground cancel or re-arm that
 * message. The PlaybackCallback methods push playback state and metadata from the controller into
 * the session.
 */
package com.elvavik.video;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.media.MediaRouter;

import com.elvavik.media.MediaNotificationManager;
import com.elvavik.media.SpotifyMediaSource;
import com.elvavik.spotify.SpotifyCallbackAdapter;
import com.elvavik.util.DebugLog;
import com.google.android.libraries.cast.companionlibrary.a.a.d;
import com.google.android.libraries.cast.companionlibrary.a.l;

import java.util.ArrayList;
import java.util.List;

public class PlaybackService extends MediaBrowserServiceCompat implements PlaybackCallback {
    static final String TAG = PlaybackService.class.getSimpleName();
    
    /**
     * 30000 ms, that is 30 seconds, is the delay for handler message 0, scheduled from
     * onStartCommand and stopNotificationForeground.
     */
    private static final int STOP_DELAY_MS = 30000;
    
    MediaSessionCompat mediaSession;
    Bundle extras;
    PlaybackController playbackController;
    private MediaNotificationManager notificationManager;
    MediaRouter mediaRouter;
    private final PlaybackHandler handler = new PlaybackHandler(this);
    private final d castListener = new CastListener(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // If any step throws, later fields stay null. That is why onStartCommand and onDestroy
        // null-check playbackController, notificationManager and mediaSession.
        try {
            DebugLog.log(TAG, "onCreate");
            // initialize must run before getInstance.
            CastManager.initialize();
            CastManager castManager = CastManager.getInstance();
            castManager.setCallback(new CastSessionCallback(this));

            ControllerCallback callback = new ControllerCallback(this);
            playbackController = new PlaybackController(this, castManager, callback);

            SpotifyMediaSource spotifyMediaSource = new SpotifyMediaSource(
                    new SpotifyCallbackAdapter(new SpotifyCallback(this)),
                    getResources()
            );
            // The Spotify source is registered with the controller under the key "spotify".
            playbackController.addMediaSource("spotify", spotifyMediaSource);

            ComponentName mbrName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            mediaSession = new MediaSessionCompat(this, PlaybackService.class.getName(), mbrName, null);
            // The session token must be set here so that browser clients can connect to this
            // session.
            setSessionToken(mediaSession.getSessionToken());
            mediaSession.setCallback(playbackController.getMediaSessionCallback());
            mediaSession.setFlags(3);

            extras = new Bundle();
            mediaSession.setExtras(extras);
            playbackController.updatePlaybackState(null);

            // A RemoteException is rethrown unchecked, and the outer catch then logs it and stops
            // the service.
            try {
                notificationManager = new MediaNotificationManager(this, null);
            } catch (RemoteException e) {
                throw new IllegalStateException("Could not create a MediaNotificationManager", e);
            }

            l.z().a(castListener);
            mediaRouter = MediaRouter.getInstance(getApplicationContext());
        } catch (Exception e) {
            DebugLog.log(TAG, "onCreate failed", e);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // The intent is null when the system restarts this START_STICKY service, and then only the
        // delay is re-armed.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("CMD_NAME");
            // Only intents whose action is ACTION_CMD are read as commands. Every other intent,
            // including media-button presses, goes to MediaButtonReceiver. An unknown CMD_NAME is
            // ignored.
            if ("com.elvavik.video.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command) && playbackController != null) {
                    playbackController.pause();
                } else if ("CMD_STOP_CASTING".equals(command)) {
                    l.z().h();
                }
            } else {
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        // Clearing all messages before scheduling one means each start command restarts the full
        // 30-second delay, instead of stacking several delayed messages.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, (long) STOP_DELAY_MS);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DebugLog.log(TAG, "onDestroy");
        if (playbackController != null) {
            // The controller is stopped before the session is released.
            playbackController.stop(null);
        }
        if (notificationManager != null) {
            notificationManager.stopNotification();
        }
        l.z().b(castListener);
        // Pending handler messages are dropped so that none is delivered after the service is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        DebugLog.log(TAG, "OnGetRoot: clientPackageName=" + clientPackageName, " clientUid=" + clientUid + " ; rootHints=", rootHints);
        // Every client gets the same root, and onLoadChildren always answers with an empty list,
        // so browsing exposes no items.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(String parentMediaId, Result<List<MediaItem>> result) {
        DebugLog.log(TAG, "OnLoadChildren: parentMediaId=", parentMediaId);
        result.sendResult(new ArrayList<>());
    }

    @Override
    public void activateSession() {
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }
        // Cancels the pending delayed message without scheduling a new one while a session is
        // active.
        handler.removeCallbacksAndMessages(null);
        // Starting the service keeps it running as a started service, independent of bound
        // clients.
        startService(new Intent(getApplicationContext(), PlaybackService.class));
    }

    @Override
    public void stopNotificationForeground() {
        // The delay is re-armed before leaving the foreground, and the true argument also removes
        // the notification.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0, (long) STOP_DELAY_MS);
        stopForeground(true);
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat playbackStateCompat) {
        if (mediaSession != null && mediaSession.getController() != null) {
            // A null argument re-applies the session's current state as reported by its
            // controller.
            mediaSession.setPlaybackState(playbackStateCompat == null ? mediaSession.getController().getPlaybackState() : playbackStateCompat);
        } else {
            DebugLog.log("Service, onPlaybackStateUpdated error, Session == null ?", Boolean.valueOf(mediaSession == null),
                    "if not controller is null");
        }
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        DebugLog.log("VideoService, PlaybackService.PlaybackServiceCallback", metadata);

        if (mediaSession != null && mediaSession.getController() != null) {
            // As with playback state, a null argument re-applies the controller's current
            // metadata.
            mediaSession.setMetadata(metadata == null ? mediaSession.getController().getMetadata() : metadata);
        } else {
            DebugLog.log("Service, onMetadataUpdated error, Session == null ?", Boolean.valueOf(mediaSession == null),
                    "if not controller is null");
        }
    }
}
