/*
 * Shows the notification settings in a list and applies each toggle the user changes. The adapter
 * reports each change through onSettingChanged. Vibrate and new-location are kept only in the
 * local notification preferences; every other field is sent to the server, and the list is
 * refreshed after the reply. The ringtone picker's result arrives in onActivityResult and is
 * stored as the notification tone.
 */
package com.elvavik;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.a.NotificationSettingsAdapter;
import com.elvavik.c.BaseActivity;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.Me;
import com.elvavik.r.Logger;

public class NotificationSettingsActivity extends BaseActivity implements NotificationSettingsAdapter.NotificationSettingsListener
{
    /**
     * Gets refresh() after every server reply and notifyChanged() after a tone is picked.
     */
    private NotificationSettingsAdapter settingsAdapter;

    @Override
    protected String getScreenName()
    {
        return "Notifications Settings Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.notifications);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_settings;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.as_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        settingsAdapter = new NotificationSettingsAdapter(this);
        settingsAdapter.setListener(this);
        recyclerView.setAdapter(settingsAdapter);

        View root = findViewById(R.id.root);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_background_color));
    }

    @Override
    public void onSettingChanged(final String field, boolean turnOn)
    {
        // Each listed field logs its own analytics label. A field name not listed logs nothing but
        // still falls through to the server update below.
        switch(field)
        {
            case "event_invitation":
                analytics.trackEvent("List Item Click", "event_invite");
                break;
            case "vibrate":
                analytics.trackEvent("List Item Click", "vibrate");
                AppSession.getInstance().getNotificationPreferences().setVibrate(turnOn);
                // Returning here skips the server call, because these two settings are kept only
                // on the device.
                return;
            case "new_location":
                analytics.trackEvent("List Item Click", "new_location");
                AppSession.getInstance().getNotificationPreferences().setNewLocationNotifications(turnOn);
                return;
            case "just_announced":
                analytics.trackEvent("List Item Click", "Just Announced");
                break;
            case "on_sale":
                analytics.trackEvent("List Item Click", "On Sale");
                break;
            case "rsvp_reminders":
                analytics.trackEvent("List Item Click", "RSVPs Reminder");
                break;
            case "rate_concerts":
                analytics.trackEvent("List Item Click", "Rate Past Concerts");
                break;
            case "friends_rsvps":
                analytics.trackEvent("List Item Click", "Friend RSVP");
                break;
            case "friend_joined":
                analytics.trackEvent("List Item Click", "friend_joined");
                break;
            case "likes":
                analytics.trackEvent("List Item Click", "Activity Likes");
                break;
            case "promotions":
                analytics.trackEvent("List Item Click", "Promotional");
                break;
            case "artist_alerts":
                analytics.trackEvent("List Item Click", "Artist Direct Message");
                break;
        }

        // Reached for every field except vibrate and new_location, including names the switch does
        // not list.
        ApiClient client = new ApiClient(this);
        client.updateSetting(field, turnOn, new ResponseListener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Me) response);
            }

            public void handleResponse(Me me) {
                Logger.log("Me update response", me.getNotifications());
                // The list is refreshed after success and after error alike, so its rows are
                // redrawn whatever the outcome.
                settingsAdapter.refresh();
            }

            @Override
            public void onErrorResponse(s error) {
                Logger.log("Me Update error in updating field " + field, error.getMessage());
                Toast.makeText(NotificationSettingsActivity.this, getString(R.string.error_updating_settings), Toast.LENGTH_LONG).show();
                // On error the user sees a long toast, and the change is not retried.
                settingsAdapter.refresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // Only request code 4 is handled here. Other codes do nothing beyond the super call.
            case 4:
                // A result without a data intent leaves the stored tone unchanged.
                if(data != null)
                {
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    // A picked URI is stored as its string. When the extra holds no URI, the
                    // marker "no_notif_tone" is stored instead.
                    AppSession.getInstance().getNotificationPreferences().setNotificationTone(uri != null ? uri.toString() : "no_notif_tone");
                    settingsAdapter.notifyChanged();
                }
                break;
        }
    }
}
