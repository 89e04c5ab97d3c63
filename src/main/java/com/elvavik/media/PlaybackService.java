/*
 * Runs media playback as a MediaBrowserServiceCompat. onCreate builds a PlaybackController over a
 * freshly reset QueueManager and a local playback factory, then opens a MediaSession whose
 * callback is the controller's own; queue metadata, playback state and metadata then flow from the
 * controller into that session. castCallback swaps the controller between a local and a cast
 * playback and publishes a cast name in the session extras. Idle shutdown runs through
 * DelayedStopHandler: onStartCommand and onPlaybackStopped arm a 30 s message, onPlayRequested
 * cancels it, and when it fires the service stops itself unless the current playback is playing.
 * Browsing exposes one root with no children.
 */
package com.elvavik.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.media.MediaRouter;

import com.elvavik.ElvavikApplication;
import com.elvavik.music.spotify.SpotifyResources;
import com.elvavik.sync.SyncContext;
import com.elvavik.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackService extends MediaBrowserServiceCompat implements PlaybackController.PlaybackServiceCallback {

    private static final String TAG = PlaybackService.class.getSimpleName();
    private MediaNotificationManager notificationManager;
    private MediaSessionCompat mediaSession;
    private PlaybackController playbackController;
    /**
     * Kept as a field so the cast callbacks can add or remove the cast name in this same bundle
     * and hand it back to the session with setExtras.
     */
    private Bundle sessionExtras;
    /**
     * Holds the service only through a WeakReference, so a pending stop message does not keep a
     * destroyed service reachable.
     */
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    /**
     * Given the media session on cast connect and cleared on disconnect.
     */
    private MediaRouter mediaRouter;

    @Override
    public void onCreate() {
        super.onCreate();

        // Any exception during setup is logged and stops the service instead of escaping onCreate;
        // fields assigned after the failing step stay null, which is why onDestroy null-checks
        // them.
        try {

            Logger.log(TAG, "onCreate");

            // Resetting first gives each service instance an empty queue; the delayed stop resets
            // it again before the service stops.
            QueueManager.resetInstance();
            QueueManager queueManager = QueueManager.getInstance();
            queueManager.setMetadataListener(new QueueManager.MetadataListener() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    Logger.log("VideoService, queue manager onMetadataChanged", metadata);
                    // When a playback exists, its duration overwrites METADATA_KEY_DURATION in a
                    // copy of the incoming metadata, so the session reports the player's duration
                    // and not whatever value the queue supplied.
                    if (playbackController != null && playbackController.getPlayback() != null) {
                        MediaMetadataCompat updated = new MediaMetadataCompat.Builder(metadata)
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playbackController.getPlayback().getDuration()).build();
                        mediaSession.setMetadata(updated);
                    } else {
                        mediaSession.setMetadata(metadata);
                    }
                }

                // Queue changes are not forwarded to the session; only metadata changes are.
                @Override
                public void onQueueChanged(int queueType) {

                }
            });

            LocalPlaybackFactory playbackFactory = new LocalPlaybackFactory(this);
            playbackController = new PlaybackController(this, queueManager, playbackFactory);

            new SyncContext() {
                @Override
                public String getName() {
                    return getClass().getName();
                }

                @Override
                public Context getContext() {
                    return PlaybackService.this.getApplicationContext();
                }

                @Override
                public ElvavikApplication getApplication() {
                    return (ElvavikApplication) PlaybackService.this.getApplication();
                }
            };

            playbackController.addResources("spotify", new SpotifyResources(getResources()));

            // Create a new MediaSession.
            ComponentName mediaButtonReceiver = new ComponentName(getPackageName(),
                    MediaButtonReceiver.class.getName());

            // Media button intents are routed to MediaButtonReceiver in this package; the token
            // published next lets browser clients build controllers for this session.
            mediaSession = new MediaSessionCompat(this, PlaybackService.class.getName(),
                    mediaButtonReceiver, null);

            setSessionToken(mediaSession.getSessionToken());
            // Transport controls and media buttons both go straight to the controller's callback,
            // and the flags enable both kinds of event.
            mediaSession.setCallback(playbackController.getMediaSessionCallback());
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // An empty extras bundle is set now, so later cast events only change it and send it
            // again.
            sessionExtras = new Bundle();
            mediaSession.setExtras(sessionExtras);

            playbackController.updatePlaybackState(null);

            try {
                // A RemoteException is rethrown as an IllegalStateException, which the outer catch
                // logs before stopping the service.
                notificationManager = new MediaNotificationManager(this, null);
            } catch (RemoteException e) {
                throw new IllegalStateException("Could not create a MediaNotificationManager", e);
            }

            // Listen for cast connection changes
            com.google.android.libraries.cast.companionlibrary.a.e_2.z().a(castCallback);

            // MediaRouter
            mediaRouter = MediaRouter.getInstance(getApplicationContext());

        } catch (Exception e) {
            Logger.log(TAG, "onCreate failed", e);
            stopSelf();
        }
    }

    /**
     * Intents with action com.elvavik.video.ACTION_CMD carry a CMD_NAME extra. Only CMD_PAUSE
     * and CMD_STOP_CASTING act, and other commands are ignored. Intents with any other action are
     * treated as media button events. A null intent only re-arms the stop timer below.
     */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            String action = startIntent.getAction();
            // The CMD_NAME extra is read for every intent but only checked when the action is the
            // command action.
            String command = startIntent.getStringExtra("CMD_NAME");
            if ("com.elvavik.video.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    playbackController.handlePauseRequest();
                } else if ("CMD_STOP_CASTING".equals(command)) {
                    com.google.android.libraries.cast.companionlibrary.a.e_2.z().h();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by our compat
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        delayedStopHandler.removeCallbacksAndMessages(null);
        // If nothing is playing 30000 ms (30 s) after the latest start command, the handler stops
        // the service; because the old message is removed first, repeated commands keep pushing
        // the deadline back.
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);

        // START_STICKY makes the system recreate the service after it is killed and deliver a null
        // intent, which takes the null path described above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG, "onDestroy");
        if (playbackController != null) {
            // Playback is stopped before the notification is removed and the session is released.
            playbackController.handleStopRequest(null);
        }
        if (notificationManager != null) {
            notificationManager.stopNotification();
        }
        // Unregisters castCallback, the counterpart of the registration in onCreate.
        com.google.android.libraries.cast.companionlibrary.a.e_2.z().b(castCallback);
        // Drops any pending stop message so the handler cannot call stopSelf after this service is
        // destroyed.
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Always release the MediaSession to clean up resources
        // and notify associated MediaController(s).
        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName,
                                        int clientUid, Bundle rootHints) {
        // Every caller gets the same root id "__ROOT__" with no root extras, whatever its package,
        // uid or hints.
        Logger.log(TAG, "OnGetRoot: clientPackageName=" + clientPackageName,
                " clientUid=" + clientUid + " ; rootHints=", rootHints);
        // Allow everyone.
        return new MediaBrowserServiceCompat.BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(String parentMediaId,
                                          final Result<List<MediaBrowserCompat.MediaItem>> result) {
        Logger.log(TAG, "OnLoadChildren: parentMediaId=", parentMediaId);
        // Nothing is browsable: every parent id, including "__ROOT__", gets an empty list, sent at
        // once.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    /**
     * The stop timer is cancelled here, but startService then delivers an intent with no action to
     * onStartCommand, which hands it to MediaButtonReceiver and arms the 30 s timer again. Once
     * that timer fires, the service stays up only if the player is playing at that moment.
     */
    @Override
    public void onPlayRequested() {

        // The session becomes active on the first play request; this class never sets it inactive
        // again and only releases it in onDestroy.
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        delayedStopHandler.removeCallbacksAndMessages(null);

        // Start the service
        startService(new Intent(getApplicationContext(), PlaybackService.class));
    }

    @Override
    public void onPlaybackStopped() { // Has been stopped by PlaybackController
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Reset the delayed stop handler, so after the delay it will be executed again,
        // potentially stopping the service.
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // Passing true also removes the notification, so the next timer check can stop the
        // service.
        stopForeground(true);
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        // A null state re-publishes the state the session's controller already reports; with no
        // session or controller the update is only logged.
        if (mediaSession != null && mediaSession.getController() != null) {
            mediaSession.setPlaybackState(state == null ? mediaSession.getController().getPlaybackState() : state);
        } else {
            Logger.log("Service, onPlaybackStateUpdated error, Session == null ?", (mediaSession == null), "if not controller is null");
        }
    }

    @Override
    public void updateMetadata(MediaMetadataCompat metadata) {
        Logger.log("VideoService, PlaybackService.PlaybackServiceCallback", metadata);
        // Same null handling as updatePlaybackState, applied to metadata.
        if (mediaSession != null && mediaSession.getController() != null) {
            mediaSession.setMetadata(metadata == null ? mediaSession.getController().getMetadata() : metadata);
        } else {
            Logger.log("Service, onMetadataUpdated error, Session == null ?", (mediaSession == null), "if not controller is null");
        }
    }

    /**
     * Each message is a single check, not a repeating one: arming it again is left to
     * onStartCommand and onPlaybackStopped.
     */
    private static class DelayedStopHandler extends Handler {

        private final WeakReference<PlaybackService> serviceRef;

        private DelayedStopHandler(PlaybackService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            PlaybackService service = serviceRef.get();
            // Nothing happens if the service has been collected or has no playback, and the check
            // is not rescheduled, so a service that is playing stays up until the timer is armed
            // again.
            if (service != null && service.playbackController.getPlayback() != null) {

                if (service.playbackController.getPlayback().isPlaying()) { // Check whether the player is in use
                    Logger.log(TAG, "Ignoring delayed stop since the media player is in use.");
                } else {
                    Logger.log(TAG, "Stopping service with delay handler.");
                    // Clears the shared queue before stopping, so the next service instance starts
                    // with an empty queue.
                    QueueManager.resetInstance();
                    service.stopSelf();
                }

            }
        }

    }

    /**
     * Switches playback between local and cast whenever the
     * device connects to or disconnects from cast
     */
    private final com.google.android.libraries.cast.companionlibrary.a.a.d_2 castCallback = new com.google.android.libraries.cast.companionlibrary.a.a.d_2() {

        // Stores the string returned by i() under "com.elvavik.video.CAST_NAME", gives the router
        // the session and switches the controller to a CastPlaybackItem built on a
        // CastPlaybackFactory, passing true.
        @Override
        public void a(com.google.android.gms.cast.d_2 device, String sessionId,
                                   boolean wasLaunched) {
            sessionExtras.putString("com.elvavik.video.CAST_NAME"
                    , com.google.android.libraries.cast.companionlibrary.a.e_2.z().i());
            // setExtras is called again because changing the bundle alone does not reach connected
            // controllers.
            mediaSession.setExtras(sessionExtras);

            CastPlaybackItem playbackFactory = new CastPlaybackItem(new CastPlaybackFactory());

            // On connect will have to push the session
            mediaRouter.setMediaSessionCompat(mediaSession);
            playbackController.switchToPlayback(playbackFactory, true);

        }

        // Reverses the connect path: removes the cast name, clears the router's session and
        // switches back to a new LocalPlaybackFactory, passing false.
        @Override
        public void c() {
            Logger.log(TAG, "onDisconnected");
            sessionExtras.remove("com.elvavik.video.CAST_NAME");
            mediaSession.setExtras(sessionExtras);

            LocalPlaybackFactory playbackFactory = new LocalPlaybackFactory(PlaybackService.this);
            mediaRouter.setMediaSessionCompat((MediaSessionCompat) null);
            playbackController.switchToPlayback(playbackFactory, false);
        }

        @Override
        public void a(int reason) {
            Logger.log(TAG, "onDisconnectionReason");
            // Only stops the current playback; the playback object is not replaced here.
            playbackController.getPlayback().stop();
        }

    };
}
