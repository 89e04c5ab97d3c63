/*
 * Keeps a started foreground service alive for audio playback and mirrors the shared
 * PlaybackManager into a MediaSessionCompat and a media notification. On creation it subscribes to
 * the manager's state, metadata, queue and player-event streams and passes each value to the
 * session and notifier when they exist. A PLAYER_CREATED event, or a player already present at
 * creation, builds a fresh session whose token goes to both the manager and the notifier;
 * PLAYER_DESTROYED stops the service. PlaybackManager.init must run before onCreate, because
 * getInstance throws otherwise.
 */
package com.elvavik.library.core.media.controls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.DisposableBag;
import unnamed.Log2;
import unnamed.MediaNotificationManager;
import unnamed.MediaSessionCallback;
import unnamed.NotificationChannelFactory;
import unnamed.WeakHolder;

public class AudioControllerService extends Service {

    public static final String TAG = AudioControllerService.class.getSimpleName();
    public static final String MEDIA_SESSION_TAG = AudioControllerService.class.getSimpleName() + "MediaSession";

    /**
     * Holds the four subscriptions to PlaybackManager streams made in onCreate; they are cleared
     * in onDestroy before the player is released.
     */
    public DisposableBag disposables = new DisposableBag();
    public PlaybackManager playbackManager;

    public MediaSessionCompat mediaSession;
    public MediaNotificationManager notifier;
    public LocalBinder binder = new LocalBinder();
    public boolean bound = false;

    public static String getTag() {
        return TAG;
    }

    /**
     * Binds with BIND_AUTO_CREATE, which creates the service if it is not running, and returns a
     * Disposable that unbinds. The holder starts at true, so isDisposed reports false until
     * dispose is called or onServiceDisconnected reports the connection lost.
     */
    public static Disposable bindToService(Context context) {
        WeakHolder<Boolean> connected = new WeakHolder<>(true);

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // NOOP
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                connected.set(false);
            }
        };
        Disposable disposable = new Disposable() {
            @Override
            public void dispose() {
                Log2.logWarning(getTag(), "unbinding service");
                context.unbindService(connection);
                connected.set(false);
            }
            @Override
            public boolean isDisposed() {
                return !connected.get();
            }
        };
        context.bindService(createIntent(context), connection, Context.BIND_AUTO_CREATE);
        return disposable;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AudioControllerService.class);
    }

    public static void start(Context context) {
        context.startService(createIntent(context));
    }

    /**
     * Returned from onBind; it has no members, so a bound client gets no reference to the service
     * through it.
     */
    public class LocalBinder extends Binder {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log2.logWarning(TAG, "onCreate");
        playbackManager = PlaybackManager.getInstance();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        notifier = new MediaNotificationManager(launchIntent, this);

        // State, metadata and queue come from BehaviorRelays, so each subscription receives the
        // latest value at once if there is one; mediaSession is still null here, so those first
        // values reach only the notifier.
        disposables.add(playbackManager.observePlaybackState().subscribe(this::dispatchState));
        disposables.add(playbackManager.observeMetadata().subscribe(this::dispatchMetadata));
        disposables.add(playbackManager.observePlayerEvents().subscribe(this::onPlayerStateChanged));
        disposables.add(playbackManager.observeQueue().subscribe(this::dispatchQueue));

        // Player events come from a PublishRelay and are not replayed, so a player created before
        // this service started never sends PLAYER_CREATED here; this check builds the session for
        // that case.
        if (playbackManager.getPlayerStatus() == Player2.PlayerState2.PLAYER_CREATED && mediaSession == null) {
            createMediaSession();
        }

        showForegroundNotification();
    }

    /**
     * Runs again on each PLAYER_CREATED, so any existing session is released first and only one
     * session stays active.
     */
    public final void createMediaSession() {
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        Log2.logWarning(TAG, "creating media session");
        // Media button presses are routed to an immutable broadcast PendingIntent for
        // ACTION_MEDIA_BUTTON with request code 0.
        Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        PendingIntent buttonPendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);

        mediaSession = new MediaSessionCompat(this, MEDIA_SESSION_TAG, null, buttonPendingIntent);
        // The callback is given the manager's TransportControls, the same object whose event
        // stream the current player is bound to.
        mediaSession.setCallback(new MediaSessionCallback(PlaybackManager.getInstance().getTransportControls()));
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setActive(true);
        mediaSession.setMediaButtonReceiver(null);
        if (playbackManager != null) {
            // The relays push only later changes, so the current player's state and metadata are
            // copied in directly; otherwise the session would stay empty until the next update.
            mediaSession.setPlaybackState(playbackManager.getCurrentPlaybackState());
            mediaSession.setMetadata(playbackManager.getCurrentMetadata());
        }
        // The token goes to the manager's token stream and to the notifier so both refer to this
        // new session.
        playbackManager.setMediaSessionToken(mediaSession.getSessionToken());
        if (notifier != null) {
            notifier.setSessionToken(mediaSession.getSessionToken());
        }
    }

    public boolean isBound() {
        return bound;
    }

    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log2.logWarning(TAG, "onStartCommand", intent);
        // Runs on every start request; PlaybackManager starts this service on each transport event
        // outside instant apps, so the notification is posted again each time. START_NOT_STICKY
        // keeps the system from recreating the service after killing it.
        showForegroundNotification();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.logError(TAG, "onDestroy called");
        // Subscriptions are dropped before the player is released, so PLAYER_DESTROYED or state
        // updates emitted during destruction no longer reach this service.
        disposables.clear();
        playbackManager.releasePlayer();
        shutdown();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log2.logError(TAG, "onTaskRemove called");
        // Removing the app's task stops the service; while clients remain bound with
        // BIND_AUTO_CREATE, Android keeps it alive until they unbind.
        stopSelf();
    }

    public final void onPlayerStateChanged(Player2.PlayerState2 event) {
        switch (event) {
            case PLAYER_CREATED:
                createMediaSession();
                break;
            case PLAYER_DESTROYED:
                Log2.logWarning(TAG, "destroying media session");
                stopSelf();
                break;
            default:
                break;
        }
    }

    public final void dispatchMetadata(MediaMetadataCompat metadata) {
        Log2.logWarning(TAG, "onMetadataChanged");
        // The session is null until a player has been created, so earlier updates go only to the
        // notifier.
        if (mediaSession != null) {
            mediaSession.setMetadata(metadata);
        }
        if (notifier != null) {
            notifier.onMetadataChanged(metadata);
        }
    }

    public final void dispatchQueue(List<MediaSessionCompat.QueueItem> queue) {
        if (mediaSession != null) {
            mediaSession.setQueue(queue);
        }
    }

    public final void dispatchState(PlaybackStateCompat state) {
        Log2.logWarning(TAG, "onStateChanged", state != null ? state.getState() : -1);
        if (mediaSession != null) {
            mediaSession.setPlaybackState(state);
        }
        if (notifier != null) {
            notifier.onPlaybackStateChanged(state);
        }
    }

    public final void showForegroundNotification() {
        // Notification channels exist only from Android O; creating a channel that already exists
        // with the same values does nothing, so repeating this on each start changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Audio Controller";
            String description = "Audio Controller Service for Gigfinder Concerts";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = NotificationChannelFactory.create(name, description, importance);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }

        Notification
                notification = new NotificationCompat.Builder(this, "Audio Controller")
                .setContentTitle("")
                .setContentText("")
                .build();
        try {
            Log2.logWarning(TAG, "try startForegroundNotification");
            // From Android Q the media-playback foreground type is passed; both branches use
            // notification id 1, so repeated calls replace the same notification. Any exception
            // from going foreground is caught and dropped, and the service keeps running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ServiceCompat.startForeground(this, 1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(1, notification);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Releases the session and publishes a null token to the manager and notifier, so token
     * observers see Optional.empty, then stops the notification.
     */
    public final void shutdown() {
        Log2.logWarning(TAG, "shutting down");
        if (mediaSession != null) {
            mediaSession.release();
        }
        mediaSession = null;
        playbackManager.setMediaSessionToken(null);
        if (notifier != null) {
            notifier.setSessionToken(null);
            notifier.stopNotification();
        }
    }
}
