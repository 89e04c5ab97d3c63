/*
 * Maps control broadcasts to the controller from PlaybackControls. Pause, play, next, previous and
 * stop each call the matching controller method, and a null or unmatched action is ignored after
 * logging. Unlike the receiver inside PlaybackNotification, it handles ACTION_STOP and has no
 * ACTION_DISMISS case, so a dismiss broadcast reaching it only reaches the default log.
 */
package com.elvavik.library.core.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavik.library.core.media.controls.PlaybackControls;

import utils.Logger;

public class PlaybackNotificationReceiver extends BroadcastReceiver
{
    private static final String TAG = "PlaybackNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Logged before the null check, so a null action appears as "null" in the log before the
        // early return.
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
            // Calls stop directly, whereas the dismiss path in PlaybackNotification chooses
            // between pause and stop depending on isBound.
            case "com.elvavik.media.controls.ACTION_STOP":
            {
                PlaybackControls.getInstance().getController().stop();
                break;
            }
            default:
            {
                Logger.debug(TAG, "Unknown intent ignored. Action=", action);
            }
        }
    }
}
