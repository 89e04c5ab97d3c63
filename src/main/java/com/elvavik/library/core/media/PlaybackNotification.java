/*
 * Keeps a media playback notification in step with a player. Callers supply metadata, playback
 * state and the session token, and each change ends in a posted notification, a foreground start
 * or stop, or removal. applyPlaybackState is the hub. Stopped-like states tear the notification
 * down, paused posts it without foreground, and playing-like states post it and start foreground.
 * The same object is also the BroadcastReceiver for its own buttons: it registers itself on the
 * first post, unregisters in stopNotification, and forwards each button broadcast to the
 * controller from PlaybackControls. isForeground and isReceiverRegistered stop repeated calls from
 * starting, registering or unregistering twice.
 */
package com.elvavik.library.core.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.elvavik.library.core.media.controls.AudioControllerService;
import com.elvavik.library.core.media.controls.PlaybackControls;
import com.elvavik.library.core.Colors;
import com.elvavik.library.core.Drawables;
import com.elvavik.library.core.Strings;

import utils.ImagePlaceholders;
import utils.Logger;

public class PlaybackNotification extends BroadcastReceiver
{
    private static final String TAG = "PlaybackNotification";

    private final NotificationManagerCompat notificationManager;
    private AudioControllerService clientService;

    /**
     * Last metadata and state received. buildNotification returns null until both are non-null.
     */
    private NotificationData currentMetadata;
    private PlaybackStateCompat currentState;

    private IntentFilter intentFilter;
    /**
     * Set only after ServiceCompat.a succeeds in startForeground; cleared by stopForeground and
     * stopNotification.
     */
    private boolean isForeground = false;
    /**
     * Guards registerReceiver and unregisterReceiver, so the receiver is registered at most once
     * between a post and the next stopNotification.
     */
    private boolean isReceiverRegistered = false;
    private MediaSessionCompat.Token sessionToken;

    private final PendingIntent playPendingIntent;
    private final PendingIntent pausePendingIntent;
    private final PendingIntent nextPendingIntent;
    private final PendingIntent previousPendingIntent;
    private final PendingIntent dismissPendingIntent;

    private Intent contentIntent;

    public PlaybackNotification(final Intent contentIntent, AudioControllerService clientService)
    {
        this.contentIntent = contentIntent;
        this.clientService = clientService;

        notificationManager = NotificationManagerCompat.d(this.clientService);

        final String pkg = this.clientService.getPackageName();
        // All five broadcasts share request code 100 but carry different actions, so each yields
        // its own PendingIntent. setPackage limits delivery to this app, and FLAG_IMMUTABLE stops
        // whoever fires the intent from changing it.
        pausePendingIntent = PendingIntent.getBroadcast(this.clientService, 100,
                new Intent("com.elvavik.media.controls.ACTION_PAUSE").setPackage(pkg),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        playPendingIntent = PendingIntent.getBroadcast(this.clientService, 100,
                new Intent("com.elvavik.media.controls.ACTION_PLAY").setPackage(pkg),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        previousPendingIntent = PendingIntent.getBroadcast(this.clientService, 100,
                new Intent("com.elvavik.media.controls.ACTION_PREV").setPackage(pkg),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nextPendingIntent = PendingIntent.getBroadcast(this.clientService, 100,
                new Intent("com.elvavik.media.controls.ACTION_NEXT").setPackage(pkg),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        dismissPendingIntent = PendingIntent.getBroadcast(this.clientService, 100,
            new Intent("com.elvavik.media.controls.ACTION_DISMISS").setPackage(pkg),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Lists the same five actions as the pending intents above. postNotification registers
        // this receiver with the filter, so an action added in one place must be added in the
        // other too.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.elvavik.media.controls.ACTION_NEXT");
        intentFilter.addAction("com.elvavik.media.controls.ACTION_PAUSE");
        intentFilter.addAction("com.elvavik.media.controls.ACTION_PLAY");
        intentFilter.addAction("com.elvavik.media.controls.ACTION_PREV");
        intentFilter.addAction("com.elvavik.media.controls.ACTION_DISMISS");
    }

    /**
     * @return array of indexes for actions to show in compact view
     */
    private int[] addActions(NotificationCompat.Builder notificationBuilder, boolean debug)
    {
        // Adds up to three buttons in the order previous, play/pause, next, and returns indexes 0
        // to n-1, so every added button also shows in the compact view. Example: if
        // currentState.b() has the ACTION_SKIP_TO_NEXT bit but not ACTION_SKIP_TO_PREVIOUS,
        // numActions ends at 2 and the result is {0, 1}.
        int numActions = 0;

        if (debug)
        {
            // buildNotification passes false and uses a new builder each time, so this clear is
            // skipped there.
            notificationBuilder.b.clear();
        }

        // first, add the "previous" action:
        if ((currentState.b() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0)
        {
            notificationBuilder.a(
                    android.R.drawable.ic_media_previous, clientService.getString(Strings.previous),
                    previousPendingIntent
            );
            numActions++;
        }

        // create buttons depending on the current state
        String label;
        PendingIntent intent;
        // Only the playing case swaps the icon. The loading states keep the play icon and play
        // intent, so a tap while buffering sends ACTION_PLAY.
        int icon = android.R.drawable.ic_media_play;

        // Example: STATE_PLAYING yields the pause label, the ACTION_PAUSE intent and the pause
        // icon.
        switch(currentState.k())
        {
            case PlaybackStateCompat.STATE_PLAYING:
            {
                label = clientService.getString(Strings.pause);
                intent = pausePendingIntent;
                icon = android.R.drawable.ic_media_pause;
                break;

            }

            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
            case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
            {
                label = clientService.getString(Strings.loading);
                intent = playPendingIntent;
                break;
            }

            // Paused and every state not listed above show a play button.
            default:
            {
                label = clientService.getString(Strings.play);
                intent = playPendingIntent;
                break;
            }
        }

        Logger.debug(TAG, "adding button", label);
        notificationBuilder.b(new NotificationCompat.Action(icon, label, intent));

        // The play/pause button is always added, so the count is at least 1 and at most 3.
        numActions++;

        // only add the "next" button if "next" is enabled:
        if ((currentState.b() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0)
        {
            notificationBuilder.a(
                    android.R.drawable.ic_media_next, clientService.getString(Strings.next),
                nextPendingIntent);
            numActions++;
        }

        // show all of the buttons in compact view
        int[] actionsToShowInCompact = new int[numActions];
        for (int i = 0; i < actionsToShowInCompact.length; i++)
        {
            actionsToShowInCompact[i] = i;
        }

        return actionsToShowInCompact;
    }

    /**
     * Returns null when no content intent was supplied, leaving the notification without a tap
     * action. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent matching this one, so each
     * rebuild carries the current contentIntent's extras.
     */
    private PendingIntent createContentIntent()
    {
        if (contentIntent != null)
        {
            return PendingIntent.getActivity(clientService, 100, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT |
                                                                                PendingIntent.FLAG_IMMUTABLE);
        }

        return null;
    }

    /**
     * Returns null until both metadata and state are known, and for the four states that
     * applyPlaybackState sends to stopNotification. A null result makes updateNotification skip
     * both posting and the foreground change.
     */
    private Notification buildNotification()
    {
        if (currentMetadata == null || this.currentState == null)
        {
            Logger.debug(TAG, "not creating notification", currentMetadata == null, currentState == null);
            return null;
        }

        int state = this.currentState.k();

        if (state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_ERROR || state == PlaybackStateCompat.STATE_CONNECTING)
        {
            Logger.debug(TAG, "not creating notification for state", state);
            return null;
        }

        // A new builder on every call, so no actions carry over from the previous build.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(clientService, "Media Controls");
        int[] actionsShownInCompact = addActions(notificationBuilder, false);

        // A missing bitmap with a known URL falls back to the placeholder resource. With neither
        // bitmap nor URL, the value stays null.
        Bitmap largeIconBitmap = this.currentMetadata.icon;
        if (largeIconBitmap == null && this.currentMetadata.iconUrl != null)
        {
            largeIconBitmap = BitmapFactory.decodeResource(this.clientService.getResources(), ImagePlaceholders.getDefaultResId());
        }

        // The MediaStyle receives the compact indexes from addActions, sessionToken and
        // dismissPendingIntent. Title, text and subtext are passed as strings that may be null.
        notificationBuilder.h("Media Controls")
            .p("Media Controls")
            .B(null)
            .C(new MediaStyle().j(actionsShownInCompact)
            .k(true)
            .h(dismissPendingIntent)
            .i(sessionToken)
            .h(dismissPendingIntent))
            .A(Drawables.bit_notif_icon)
            .H(NotificationCompat.VISIBILITY_PUBLIC)
            .i(ContextCompat.c(clientService, Colors.bit_teal))
            .F(true)
            .m(NotificationCompat.PRIORITY_DEFAULT).x(true)
            .j(createContentIntent())
            .l(this.currentMetadata.title)
            .k(this.currentMetadata.text)
            .D(this.currentMetadata.subtext)
            .s(largeIconBitmap).n(dismissPendingIntent);
        // Reads currentState, which the null check at the top guarantees is present.
        updatePlaybackTiming(currentState, notificationBuilder);

        return notificationBuilder.c();
    }

    private static void updatePlaybackTiming(PlaybackStateCompat state, NotificationCompat.Builder builder)
    {
        if (state.k() == PlaybackStateCompat.STATE_PLAYING && state.j() >= 0)
        {
            builder.I(System.currentTimeMillis() - state.j()).z(true).F(true);
        }
        else
        {
            builder.I(0).z(false).F(false);
        }
        builder.w(state.k() == PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Runs only while isForeground is false. If ServiceCompat.a throws, the exception is logged
     * and isForeground stays false, so the next playing update tries again. The id -99991 is the
     * one used by postNotification and stopNotification, so this is the same notification already
     * posted.
     */
    private void startForeground(Notification notification)
    {
        if (!isForeground)
        {
            Logger.debug(TAG, "startForeground");
            try
            {
                ServiceCompat.a(
                        clientService, -99991, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                );
                isForeground = true;
            }
            catch (Exception e)
            {
                Logger.logException(e);
            }
        }
    }

    /**
     * The receiver is registered lazily on the first post, so button broadcasts reach it only
     * after a notification has been shown. RECEIVER_NOT_EXPORTED keeps other apps from delivering
     * to it.
     */
    private void postNotification(Notification notification)
    {
        Logger.debug(TAG, "startNotification", "mIsIntentFilterRegistered", isReceiverRegistered);
        if (!isReceiverRegistered)
        {
            Logger.debug(TAG, "registering notification button receiver");
            clientService.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        }

        notificationManager.h(-99991, notification);
    }

    /**
     * Passes false so the posted notification stays visible after leaving foreground; this is the
     * paused path. stopNotification passes true instead.
     */
    private void stopForeground()
    {
        if (isForeground)
        {
            Logger.debug(TAG, "stopForeground without removing notification");
            clientService.stopForeground(false);
            isForeground = false;
        }
    }

    /**
     * The check on f for the channel id used by buildNotification comes first, so without that
     * channel nothing is built, posted or moved to foreground. Posting always comes before the
     * foreground change, so startForeground gets a notification already shown under the same id.
     */
    private void updateNotification(boolean shouldAlsoStartForeground)
    {
        if (notificationManager.f("Media Controls") == null)
        {
            Logger.debug(TAG, "no notification channel: user hasn't accept notification permission");
            return;
        }

        final Notification notification = buildNotification();
        if (notification != null)
        {
            Logger.debug(TAG, "Updating notification -> title:", notification.extras.getString(Notification.EXTRA_TITLE),
                    "startForeground:", shouldAlsoStartForeground);

            postNotification(notification);

            if (shouldAlsoStartForeground)
            {
                startForeground(notification);
            } else {
                stopForeground();
            }
        }
        else
        {
            Logger.debug(TAG, "notification was null");
        }
    }

    /**
     * A refresh happens only when one of the five fields differs. The call is forced because the
     * state itself is unchanged and would otherwise be skipped as equal. If no state has arrived
     * yet, the forced call receives null and ends in stopNotification.
     */
    public void updateMetadata(MediaMetadataCompat metadata)
    {
        final NotificationData newData = NotificationData.fromMetadata(metadata);
        if (currentMetadata == null || !currentMetadata.equals(newData))
        {
            this.currentMetadata = NotificationData.fromMetadata(metadata);
            applyPlaybackState(this.currentState, true);
        }
    }

    /**
     * A non-null token posts again at once only when both state and metadata are present;
     * otherwise it is just stored for the next build. A null token tears the notification down.
     */
    public void setSessionToken(MediaSessionCompat.Token sessionToken)
    {
        this.sessionToken = sessionToken;

        if (sessionToken != null && this.currentState != null && this.currentMetadata != null)
        {
            applyPlaybackState(this.currentState, true);
            return;
        }

        if (sessionToken == null)
        {
            stopNotification();
        }
    }

    /**
     * Not forced, so a state equal to the current one is ignored.
     */
    public void updatePlaybackState(PlaybackStateCompat state)
    {
        applyPlaybackState(state, false);
    }

    public void applyPlaybackState(PlaybackStateCompat state, boolean forceUpdate)
    {
        if (!forceUpdate && this.currentState != null && this.currentState.equals(state))
        {
            return;
        }
        // The field is written before dispatch because buildNotification and addActions read
        // currentState rather than the parameter.
        this.currentState = state;
        if (state == null)
        {
            stopNotification();
        }
        else
        {
            Logger.debug(TAG, "setState", currentState.k());

            // STATE_CONNECTING stops the notification here, matching the null that
            // buildNotification returns for it. A value that matches no case leaves the
            // notification as it is.
            switch (currentState.k())
            {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_ERROR:
                case PlaybackStateCompat.STATE_CONNECTING:
                case PlaybackStateCompat.STATE_STOPPED:
                {
                    stopNotification();
                    break;
                }
                case PlaybackStateCompat.STATE_PAUSED:
                {
                    updateNotification(false);
                    break;
                }

                case PlaybackStateCompat.STATE_BUFFERING:
                case PlaybackStateCompat.STATE_FAST_FORWARDING:
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_REWINDING:
                case PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM:
                case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                {
                    updateNotification(true);
                    break;
                }
            }
        }
    }

    /**
     * Each step is guarded by its flag, so a repeated call only cancels id -99991 again.
     * stopForeground(true) removes the foreground notification. The cancel covers a notification
     * posted while not in foreground, as on the paused path.
     */
    public void stopNotification()
    {
        Logger.debug(TAG, "stopNotification called");
        if (isForeground)
        {
            Logger.debug(TAG, "stopNotification and removing");
            isForeground = false;
            clientService.stopForeground(true);
        }

        if (isReceiverRegistered)
        {
            Logger.debug(TAG, "unregistering notification controls receiver");
            clientService.unregisterReceiver(this);
            isReceiverRegistered = false;
        }

        notificationManager.b(-99991);
    }

    /**
     * The action is logged before the null check, so a null action logs as "null" and then
     * returns.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug(TAG, "Received intent with action " + intent.getAction());
        final String action = intent.getAction();
        if (action == null)
        {
            return;
        }

        switch (action)
        {
            case "com.elvavik.media.controls.ACTION_PAUSE":
            {
                PlaybackControls.getInstance().getController().pause();
                break;
            }
            case "com.elvavik.media.controls.ACTION_PLAY":
            {
                PlaybackControls.getInstance().getController().play();
                break;
            }
            case "com.elvavik.media.controls.ACTION_NEXT":
            {
                PlaybackControls.getInstance().getController().skipToNext();
                break;
            }
            case "com.elvavik.media.controls.ACTION_PREV":
            {
                PlaybackControls.getInstance().getController().skipToPrevious();
                break;
            }
            case "com.elvavik.media.controls.ACTION_DISMISS":
            {
                // On dismiss, playback pauses when clientService.isBound() is true and stops
                // otherwise.
                if (clientService.isBound())
                {
                    Logger.debug(TAG, "pausing playback on dismiss since service is bound");
                    PlaybackControls.getInstance().getController().pause();
                }
                else
                {
                    Logger.debug(TAG, "stopping playback on dismiss since service is not bound");
                    PlaybackControls.getInstance().getController().stop();
                }

                break;
            }
            default:
            {
                Logger.debug(TAG, "Unknown intent ignored. Action=", action);
            }
        }
    }

    /**
     * Holds, in final fields, the description values shown in the notification. equals compares
     * all five fields so updateMetadata can skip refreshes when nothing changed.
     */
    private static class NotificationData
    {
        final String title;
        final String text;
        final String subtext;
        final String iconUrl;
        final Bitmap icon;

        NotificationData(String title, String text, String subtext, String iconUrl, Bitmap icon)
        {
            this.title = title;
            this.text = text;
            this.subtext = subtext;
            this.iconUrl = iconUrl;
            this.icon = icon;
        }

        /**
         * Title, text and subtext come from l(), k() and b() of the description. The icon URL is
         * kept as a string only when e() is non-null.
         */
        static NotificationData fromMetadata(MediaMetadataCompat metadata)
        {
            MediaDescriptionCompat description = metadata.d();
            String iconUrl = null;
            if (description.e() != null)
            {
                iconUrl = description.e().toString();
            }
            // A missing value stays null rather than becoming the four-letter string "null".
            return new NotificationData(toStringOrNull(description.l()),
                    toStringOrNull(description.k()), toStringOrNull(description.b()),
                    iconUrl, description.d());
        }

        private static String toStringOrNull(CharSequence value)
        {
            return value != null ? value.toString() : null;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            NotificationData that = (NotificationData) o;

            if (title != null ? !title.equals(that.title) : that.title != null)
            {
                return false;
            }
            if (text != null ? !text.equals(that.text) : that.text != null)
            {
                return false;
            }
            if (subtext != null ? !subtext.equals(that.subtext) : that.subtext != null)
            {
                return false;
            }
            if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null)
            {
                return false;
            }
            return icon != null ? icon.equals(that.icon) : that.icon == null;
        }

        @Override
        public int hashCode()
        {
            // Combines the same five fields as equals with the usual 31 multiplier, so equal
            // objects hash equally; a null field contributes 0.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (text != null ? text.hashCode() : 0);
            result = 31 * result + (subtext != null ? subtext.hashCode() : 0);
            result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
            result = 31 * result + (icon != null ? icon.hashCode() : 0);
            return result;
        }

        @Override
        public String toString()
        {
            // Leaves out the bitmap, so two instances that differ only in icon print the same.
            return "NotificationData{" + "title='" + title + '\'' + ", text='" + text + '\'' + ", subtext='" + subtext +
                '\'' + ", iconUrl='" + iconUrl + '\'' + '}';
        }
    }
}
