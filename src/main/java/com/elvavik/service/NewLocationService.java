/*
 * Checks whether the device is now in a different city and offers to switch. onHandleIntent builds
 * a GoogleApiClient with the location API and this class as callbacks, and onConnected leads to
 * fetchLocation. fetchLocation reverse-geocodes the last known location, formats it as a place
 * name and compares it with AppSession's location name. When prefs allow, the name differs and 24
 * hours have passed since the last such notification, it posts a notification: yes starts
 * ChangeLocationService with the address, no uses the dismissal receiver, and a tap opens
 * LocationRadiusActivity.
 */
package com.elvavik.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.b.as;
import android.support.v4.b.bb;

import com.elvavik.LocationRadiusActivity;
import com.elvavik.R;
import com.elvavik.n.AppSession;
import com.elvavik.r.DateUtils;
import com.elvavik.r.Logger;
import com.elvavik.receiver.NotificationDismissalReceiver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class NewLocationService extends BaseIntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public NewLocationService() {
        super("com.elvavik.thread.new_location");
    }

    /**
     * Created for each intent in onHandleIntent and read by fetchLocation once the connected
     * callback fires.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected void onHandleIntent(Intent intent) {
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this).addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).addApi(LocationServices.API).build();
        googleApiClient.e();
    }

    @Override
    public void onConnected(Bundle bundle) {
        fetchLocation();
    }

    /**
     * Suspension and connection failure do nothing, so in those cases no location check runs.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void fetchLocation() {
        Logger.log((Object) "getting location");
        // A null last location or an empty geocoder result throws inside the try below and is only
        // logged.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        try {
            Geocoder geoCoder = new Geocoder(getApplicationContext());
            List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            Address address = addresses.get(0);
            // Without a locality or country code, formatLocation cannot build a name, so the check
            // stops here.
            if (address.getLocality() == null || address.getCountryCode() == null) {
                return;
            }

            String newLocation = formatLocation(address);
            String oldLocation = AppSession.getInstance().getLocationName();

            // Only offer to change the user's location IF;
            // - the new location isn't the same
            // - it's been at least 24 hours since he was last asked
            if (AppSession.getInstance().getLocationPrefs().shouldOfferLocationChange() &&
                    !newLocation.equals(oldLocation) &&
                    System.currentTimeMillis() - AppSession.getInstance().getLocationPrefs().getLastLocationNotificationTime() > 86400000L) {
                showChangeCityNotification(address);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void showChangeCityNotification(Address address) {

        as.d_2 builder = new as.d_2(this);
        builder.a(R.drawable.bit_notif_icon)
                .d(true)
                .a(System.currentTimeMillis());

        Uri notificationSound = DateUtils.getNotificationSound();
        if (notificationSound != null) {
            builder.a(notificationSound);
        }

        builder.a((CharSequence) getString(R.string.welcome_to_city, address.getLocality()));
        builder.b((CharSequence) getString(R.string.change_city_notf_msg));

        Intent launchApp = new Intent(this, LocationRadiusActivity.class);
        launchApp.putExtra("from_notification", true);
        launchApp.putExtra("preloaded_location", formatLocation(address));
        // Request codes 0 here and 1 below are fixed, and FLAG_UPDATE_CURRENT rewrites the extras
        // of a matching PendingIntent. Each later notification therefore reuses the same two
        // PendingIntents and carries the newest address.
        PendingIntent launchAppIntent = PendingIntent.getActivity(this, 0, launchApp, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.a(launchAppIntent);

        Intent changeLocationIntent = new Intent(this, ChangeLocationService.class);
        changeLocationIntent.putExtra("address", address);
        // 2487 is the id the notification is posted under, so ChangeLocationService cancels this
        // notification and the dismissal intent refers to the same one.
        changeLocationIntent.putExtra("notification_id", 2487);
        PendingIntent changeLocation = PendingIntent.getService(this, 1, changeLocationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent deleteIntent = NotificationDismissalReceiver.getDismissIntent(this, 2487);

        // Lollipop and later take the yes and no actions as separate action objects plus the
        // "recommendation" string; older versions pass icon 0, the label and the intent directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            as.a_2 listenIntentAction = new as.a_2(0, getString(R.string.yes), changeLocation);
            as.a_2 dismissIntentAction = new as.a_2(0, getString(R.string.no), deleteIntent);
            builder.a(listenIntentAction);
            builder.a(dismissIntentAction);
            builder.a("recommendation");
        } else {
            builder.a(0, getString(R.string.yes), changeLocation);
            builder.a(0, getString(R.string.no), deleteIntent);
        }

        showNotification(2487, builder);
    }

    private void showNotification(int notificationId, as.d_2 builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.c(android.support.v4.c.b_2.c(this, R.color.bit_teal)).b(1);
        }

        builder.f(true);
        builder.b("bit_notification_group");
        Logger.log(getClass().getSimpleName(), "setting group, ", "bit_notification_group", " for notification", notificationId);

        // So we know when the user last received a location notification
        AppSession.getInstance().getLocationPrefs().setLastLocationNotificationTime(System.currentTimeMillis());

        // The time is saved before posting. A run 23 hours later therefore fails the 24-hour gate
        // in fetchLocation, since the difference is below 86400000 ms.
        bb notificationManager = bb.a(this);
        notificationManager.a(notificationId, builder.a());

        // Reached only if posting did not throw; otherwise the exception goes to fetchLocation's
        // catch and the previous id stays.
        AppSession.getInstance().setLastNotificationId(notificationId);
    }

    private String formatLocation(Address address) {
        // US addresses put the admin area after the locality, other countries the country code:
        // Austin, US, Texas gives "Austin, Texas", and Lyon, FR gives "Lyon, FR".
        return String.format("%s, %s", address.getLocality(), address.getCountryCode().equals("US") ? address.getAdminArea() : address.getCountryCode());
    }
}
