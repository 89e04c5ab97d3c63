/*
 * Shows a media-control notification for AudioControllerService and turns taps on its buttons back
 * into playback commands. Callers pass in metadata through onMetadataChanged, playback states
 * through onPlaybackStateChanged and a session token through setSessionToken. Each of these ends
 * in updateState or stopNotification. updateState chooses between updateNotification, which builds
 * the notification, posts it and enters or leaves foreground, and stopNotification, which tears
 * everything down. The manager is also the BroadcastReceiver for the button PendingIntents.
 * startNotification registers it the first time it posts and stopNotification unregisters it, with
 * isReceiverRegistered and isForeground tracking that shared state between calls.
 */
package unnamed;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.elvavik.R;
import com.elvavik.library.core.media.controls.AudioControllerService;
import com.elvavik.library.core.media.controls.PlaybackManager;

public class MediaNotificationManager extends BroadcastReceiver {

    public static final String TAG = "d99";

    /**
     * Broadcast actions carried by the notification buttons. The same strings are added to
     * intentFilter and matched in onReceive, so all three places must change together.
     */
    private static final String ACTION_PAUSE = "com.elvavik.media.controls.ACTION_PAUSE";
    private static final String ACTION_PLAY = "com.elvavik.media.controls.ACTION_PLAY";
    private static final String ACTION_PREV = "com.elvavik.media.controls.ACTION_PREV";
    private static final String ACTION_NEXT = "com.elvavik.media.controls.ACTION_NEXT";
    private static final String ACTION_DISMISS = "com.elvavik.media.controls.ACTION_DISMISS";
    /**
     * All five broadcast PendingIntents share this request code. They remain distinct because
     * their intents differ by action, which PendingIntent matching compares.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Serves as both the channel id and the group key. updateNotification does nothing while no
     * channel with this id exists.
     */
    private static final String MEDIA_CHANNEL_ID = "Audio Controller";

    public AudioControllerService service;
    public final NotificationManagerCompat notificationManager;
    public final PendingIntent pauseIntent;
    public final PendingIntent playIntent;
    public final PendingIntent prevIntent;
    public final PendingIntent nextIntent;
    public final PendingIntent dismissIntent;

    /**
     * Set only after ServiceCompat.startForeground returns without throwing. stopForeground and
     * stopNotification clear it.
     */
    public boolean isForeground = false;
    /**
     * Activity intent opened by tapping the notification body. When it is null, the notification
     * gets no content intent.
     */
    public Intent intent;
    /**
     * Last state handed to updateState. It is null until then and goes back to null on
     * updateState(null). addActions reads it without a null check.
     */
    public PlaybackStateCompat playbackState;
    /**
     * What the notification shows. onMetadataChanged replaces it only when the new value differs.
     */
    public NotificationData mediaData;
    /**
     * One id is used for notify, cancel and startForeground, so the posted notification and the
     * foreground notification are the same entry.
     */
    private static final int NOTIFICATION_ID = -99991;
    public MediaSessionCompat.Token sessionToken;
    public IntentFilter intentFilter;
    /**
     * Guards registerReceiver and unregisterReceiver so that neither runs twice in a row.
     */
    public boolean isReceiverRegistered = false;

    /**
     * Builds the five immutable button intents with the app's own package set, so the broadcasts
     * are delivered only inside the app, and fills the filter. Registration is left to
     * startNotification.
     */
    public MediaNotificationManager(Intent intent, AudioControllerService service) {
        this.intent = intent;
        this.service = service;

        notificationManager = NotificationManagerCompat.from(service);

        String pkg = this.service.getPackageName();
        pauseIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        playIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        prevIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nextIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        dismissIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_DISMISS).setPackage(pkg),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NEXT);
        intentFilter.addAction(ACTION_PAUSE);
        intentFilter.addAction(ACTION_PLAY);
        intentFilter.addAction(ACTION_PREV);
        intentFilter.addAction(ACTION_DISMISS);
    }

    /**
     * Snapshot of the notification's content. equals lets onMetadataChanged skip a rebuild when
     * nothing has changed.
     */
    public static class NotificationData {
        public final String title;
        public final String text;
        public final String iconUrl;
        public final String subtext;
        public final Bitmap icon;

        public NotificationData(String title, String text, String subtext,
                                String iconUrl, Bitmap icon) {
            this.title = title;
            this.text = text;
            this.subtext = subtext;
            this.iconUrl = iconUrl;
            this.icon = icon;
        }

        /**
         * A field missing from the description stays null here, so title, text and subtext built
         * here may be null.
         */
        public static NotificationData fromMetadata(MediaMetadataCompat metadata) {
            MediaDescriptionCompat description = metadata.getDescription();
            String iconUrl = description.getIconUri() != null ? description.getIconUri().toString() : null;
            // The subtitle becomes the content text and the description becomes the subtext.
            return new NotificationData(
                    description.getTitle() != null ? description.getTitle().toString() : null,
                    description.getSubtitle() != null ? description.getSubtitle().toString() : null,
                    description.getDescription() != null ? description.getDescription().toString() : null,
                    iconUrl,
                    description.getIconBitmap());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            NotificationData that = (NotificationData) o;
            // Null-aware comparison of all five fields. Two null values count as equal.
            return (title != null ? title.equals(that.title) : that.title == null) && (text != null ? text.equals(that.text) : that.text == null) && (subtext != null ? subtext.equals(that.subtext) : that.subtext == null) && (iconUrl != null ? iconUrl.equals(that.iconUrl) : that.iconUrl == null) && (icon != null ? icon.equals(that.icon) : that.icon == null);
        }

        @Override
        public int hashCode() {
            // Combines the same five fields as equals with the usual multiplier of 31, so equal
            // objects get equal hashes.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (text != null ? text.hashCode() : 0);
            result = 31 * result + (subtext != null ? subtext.hashCode() : 0);
            result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = 31 * result + (icon != null ? icon.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Leaves the bitmap out of the output.
            return "NotificationData{" +
                    "title='" + title + '\'' +
                    ", text='" + text + '\'' +
                    ", subtext='" + subtext + '\'' +
                    ", iconUrl='" + iconUrl + '\'' +
                    '}';
        }
    }

    /**
     * Back-dates the notification time by the playback position so the chronometer shows elapsed
     * time. For example, at position 30000 ms the time is set to now minus 30 s and the
     * chronometer starts at 0:30. Any other state, or a negative position, hides the timestamp.
     * Only PLAYING makes the notification ongoing.
     */
    public static void applyPlaybackTiming(PlaybackStateCompat ps, NotificationCompat.Builder builder) {
        if (ps.getState() == PlaybackStateCompat.STATE_PLAYING && ps.getPosition() >= 0) {
            builder.setWhen(System.currentTimeMillis() - ps.getPosition())
                    .setUsesChronometer(true)
                    .setShowWhen(true);
        } else {
            builder.setWhen(0).setUsesChronometer(false).setShowWhen(false);
        }
        builder.setOngoing(ps.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Adds up to three buttons in the order previous, play/pause, next, and returns the indices 0
     * to count-1 for the compact view. Previous and next are added only when the state's action
     * bitmask allows them, while the centre button is always added. For example, with only
     * SKIP_TO_NEXT allowed the result is {0, 1}. With reset true, earlier actions are cleared
     * first so repeated calls do not pile up.
     */
    public final int[] addActions(NotificationCompat.Builder builder, boolean reset) {
        int[] result;
        if (reset)
            builder.mActions.clear();

        int count = 0;

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(android.R.drawable.ic_media_previous, service.getString(R.string.media_previous), prevIntent);
            count++;
        }

        int playPauseLabel;
        PendingIntent playPauseIntent;
        int playPauseIcon;
        // Transitional states show a loading label but still send the play intent. PLAYING is the
        // only state whose button pauses.
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                playPauseLabel = R.string.media_pause;
                playPauseIntent = pauseIntent;
                playPauseIcon = android.R.drawable.ic_media_pause;
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                playPauseLabel = R.string.media_loading;
                playPauseIntent = playIntent;
                playPauseIcon = android.R.drawable.ic_media_play;
                break;
            default:
                playPauseLabel = R.string.media_play;
                playPauseIntent = playIntent;
                playPauseIcon = android.R.drawable.ic_media_play;
        }

        String label = service.getString(playPauseLabel);
        Log2.logDebug(TAG, "adding button", label);
        builder.addAction(new NotificationCompat.Action(playPauseIcon, label, playPauseIntent));
        count++;

        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(android.R.drawable.ic_media_next, service.getString(R.string.media_next), nextIntent);
            count++;
        }

        // Every added button is shown in the compact view, and there are at most three.
        result = new int[count];
        for (int i = 0; i < count; i++) result[i] = i;

        return result;
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any existing PendingIntent with this request code and intent,
     * so a changed intent takes effect.
     */
    public final PendingIntent createContentIntent() {
        if (intent != null) {
            final Intent openUI = this.intent;
            return PendingIntent.getActivity(service, REQUEST_CODE, openUI,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return null;
        }
    }

    /**
     * Returns null unless both metadata and a playback state are known and the state is one that
     * shows controls.
     */
    public final Notification buildNotification() {
        if (mediaData == null || playbackState == null) {
            Log2.logDebug(TAG, "not creating notification", mediaData == null, playbackState == null);
            return null;
        }

        // The same four states for which updateState removes the notification.
        switch (playbackState.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_ERROR:
                Log2.logDebug(TAG, "not creating notification for state", playbackState.getState());
                return null;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, MEDIA_CHANNEL_ID);

        // A fresh builder has no actions yet, so no reset is needed.
        int[] openUiActionIndices = addActions(builder, false);

        Bitmap largeIcon = mediaData.icon;
        // A placeholder is decoded only when an icon URL exists but no bitmap came with it. With
        // neither, the large icon stays null.
        if (largeIcon == null && mediaData.iconUrl != null) {
            largeIcon = BitmapFactory.decodeResource(service.getResources(), R.drawable.default_artist_placeholder);
        }

        // setOnlyAlertOnce keeps later updates silent. The cancel button and the delete intent
        // both send ACTION_DISMISS.
        builder
                .setChannelId(MEDIA_CHANNEL_ID)
                .setGroup(MEDIA_CHANNEL_ID)
                .setSound(null)
                .setStyle(new MediaStyle()
                        .setShowActionsInCompactView(openUiActionIndices)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(dismissIntent)
                        .setMediaSession(sessionToken)
                        .setCancelButtonIntent(dismissIntent))
                .setSmallIcon(R.drawable.ic_launcher)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setColor(ContextCompat.getColor(service, R.color.colorAppTint))
                .setShowWhen(true)
                .setDefaults(0)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent())
                .setContentTitle(mediaData.title)
                .setContentText(mediaData.text)
                .setSubText(mediaData.subtext)
                .setLargeIcon(largeIcon)
                .setDeleteIntent(dismissIntent);

        // Applied after the builder chain, so the state-based timing overrides the earlier
        // setShowWhen(true).
        applyPlaybackTiming(this.playbackState, builder);

        return builder.build();
    }

    /**
     * Rebuilds only when the content differs. The update is forced because the playback state is
     * unchanged and updateState would otherwise return early.
     */
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        final NotificationData newData = NotificationData.fromMetadata(metadata);
        if (mediaData == null || !mediaData.equals(newData)) {
            mediaData = NotificationData.fromMetadata(metadata);
            // If no playback state has arrived yet, this passes null and therefore removes the
            // notification.
            updateState(playbackState, true);
        }
    }

    /**
     * A new token triggers a rebuild only once the state and the metadata are both known. A null
     * token removes the notification. In every other case the token is simply kept for the next
     * build.
     */
    public void setSessionToken(MediaSessionCompat.Token sessionToken) {
        this.sessionToken = sessionToken;

        if (sessionToken != null && playbackState != null && mediaData != null) {
            updateState(playbackState, true);
        } else if (sessionToken == null) {
            stopNotification();
        }
    }

    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        updateState(state, false);
    }

    /**
     * Skips an equal state unless forced, stores the state, and maps it to an action. PAUSED posts
     * the notification and leaves foreground while keeping it shown. Active states post it and
     * enter foreground. NONE, STOPPED, ERROR and CONNECTING remove it. Any other state leaves the
     * notification unchanged.
     */
    public void updateState(PlaybackStateCompat state, boolean forceUpdate) {
        if (!forceUpdate && playbackState != null && playbackState.equals(state)) {
            return;
        }

        // Stored before the null check so that later calls see the null state.
        this.playbackState = state;

        if (state == null) {
            stopNotification();
            return;
        }

        int stateValue = state.getState();
        Log2.logDebug(TAG, "setState", stateValue);

        switch (stateValue) {
            case PlaybackStateCompat.STATE_PAUSED:
                updateNotification(false);
                break;
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_FAST_FORWARDING:
            case PlaybackStateCompat.STATE_REWINDING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                updateNotification(true);
                break;
            case PlaybackStateCompat.STATE_NONE:
                // disabling notification for NONE state.
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_CONNECTING:
                stopNotification();
                break;
        }
    }

    /**
     * Enters foreground only once. If the call throws, the exception is reported and isForeground
     * stays false, so the next active update tries again.
     */
    public final void startForeground(Notification notification) {
        if (!isForeground) {
            Log2.logDebug(TAG, "startForeground");
            try {
                ServiceCompat.startForeground(service, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                isForeground = true;
            } catch (Exception exc) {
                Log2.reportThrowable(exc);
            }
        }
    }

    /**
     * Registers this receiver before posting so button taps are handled. RECEIVER_NOT_EXPORTED
     * limits it to broadcasts from this app. Without POST_NOTIFICATIONS the receiver stays
     * registered but nothing is posted.
     */
    public final void startNotification(Notification notification) {
        Log2.logDebug(TAG, "startNotification", "mIsIntentFilterRegistered", isReceiverRegistered);

        if (!isReceiverRegistered) {
            Log2.logDebug(TAG, "registering notification button receiver");
            ContextCompat.registerReceiver(service, this, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        }

        if (ContextCompat.checkSelfPermission(service, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // User hasn't granted permission to show notification.
            return;
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Leaves foreground but keeps the notification visible. This path is used for PAUSED.
     */
    public final void stopForeground() {
        if (isForeground) {
            Log2.logDebug(TAG, "stopForeground without removing notification");
            service.stopForeground(false);
            isForeground = false;
        }
    }

    /**
     * Tears down in order: leave foreground and remove the notification, unregister the receiver,
     * then cancel the id. Repeated calls skip the steps whose flags are already cleared.
     */
    public void stopNotification() {
        Log2.logDebug(TAG, "stopNotification called");
        if (isForeground) {
            Log2.logDebug(TAG, "stopNotification and removing");
            isForeground = false;
            service.stopForeground(true);
        }

        if (isReceiverRegistered) {
            Log2.logDebug(TAG, "unregistering notification controls receiver");
            service.unregisterReceiver(this);
            isReceiverRegistered = false;
        }

        notificationManager.cancel(NOTIFICATION_ID);
    }

    public final void updateNotification(boolean foreground) {
        // A missing channel is treated as notification permission not granted, and everything is
        // skipped, including the foreground change.
        if (notificationManager.getNotificationChannel(MEDIA_CHANNEL_ID) == null) {
            Log2.logDebug(TAG, "no notification channel: user hasn't accept notification permission");
            return; // User hasn't granted permission to show notification.
        }

        Notification notification = buildNotification();
        if (notification != null) {
            Log2.logDebug(TAG, "Updating notification -> title:",
                    notification.extras.getString(NotificationCompat.EXTRA_TITLE),
                    "startForeground:", foreground);

            // Posts the notification with NOTIFICATION_ID before any startForeground call, which
            // then uses the same id.
            startNotification(notification);

            if (foreground) {
                startForeground(notification);
            } else {
                stopForeground();
            }
        } else {
            Log2.logDebug(TAG, "notification was null");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log2.logDebug(TAG, "Received intent with action " + action);

        if (action == null) {
            return;
        }

        switch (action) {
            case ACTION_PAUSE:
                PlaybackManager.getInstance().getTransportControls().pause();
                break;
            case ACTION_PLAY:
                PlaybackManager.getInstance().getTransportControls().resume();
                break;
            case ACTION_NEXT:
                PlaybackManager.getInstance().getTransportControls().skipToNext();
                break;
            case ACTION_PREV:
                PlaybackManager.getInstance().getTransportControls().skipToPrevious();
                break;
            case ACTION_DISMISS:
                // Dismissal pauses while service.isBound() is true and stops playback otherwise.
                if (service.isBound()) {
                    Log2.logDebug(TAG, "pausing playback on dismiss since service is bound");
                    PlaybackManager.getInstance().getTransportControls().pause();
                } else {
                    Log2.logDebug(TAG, "stopping playback on dismiss since service is not bound");
                    PlaybackManager.getInstance().getTransportControls().stop();
                }
                break;
            default:
                Log2.logDebug(TAG, "Unknown intent ignored. Action=", action);
        }
    }
}
