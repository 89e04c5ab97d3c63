/*
 * Runs when the yes action of the change-city notification fires. It cancels that notification and
 * sends the address's coordinates to the server. On success it copies the returned location into
 * AppSession and stores the name and coordinates from before the change as the previous location.
 */
package com.elvavik.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;

import com.a.a.s;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.Me;
import com.elvavik.r.Logger;
import com.google.android.gms.maps.model.LatLng;

/**
 * Used when the user clicks YES in a "would you like to update your location" notification to actually update her location.
 */
public class ChangeLocationService extends BaseIntentService {
    public ChangeLocationService() {
        super("com.elvavik.thread.change_location");
    }



    @Override
    protected void onHandleIntent(Intent intent) {
        // Cancel the notification immediately, since we are already working to deal with it.
        int notificationId = intent.getIntExtra("notification_id", -1);
        // The id defaults to -1 when the extra is absent, so only a positive id such as the 2487
        // sent by NewLocationService cancels anything.
        if (notificationId > 0) {
            ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(notificationId);
        }

        Logger.log((Object) "going to handle changing location");

        // Captured before the request, so the previous-location record holds the values from
        // before this change rather than the ones the response writes.
        final String savedLocation = AppSession.getInstance().getLocationName();
        final LatLng savedLatLng = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude());

        // NewLocationService puts the geocoded Address under this key.
        Address address = intent.getParcelableExtra("address");

        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

        new ApiClient(this).updateLocation(latLng, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                updateLocation((Me) response);
            }

            public void updateLocation(Me response) {
                Logger.log((Object) "successfully updated location");
                AppSession.getInstance().setLatitude(response.getLocation().getLatitude());
                AppSession.getInstance().setLongitude(response.getLocation().getLongitude());
                AppSession.getInstance().setLocationName(response.getLocation().getFormattedName());

                AppSession.getInstance().savePreviousLocation(savedLocation, savedLatLng.latitude, savedLatLng.longitude);
            }

            @Override
            public void onErrorResponse(s error) {
                // A failure only logs, and the session location stays as it was.
                Logger.log((Object) "location update failed");
            }});
    }
}
