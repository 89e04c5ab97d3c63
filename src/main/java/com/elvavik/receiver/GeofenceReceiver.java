/*
 * Builds an event object from the intent, logs its d() value under "fence key", and starts
 * NewLocationService only when the event's a() value equals 2.
 */
package com.elvavik.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvavik.r.Logger;
import com.elvavik.service.NewLocationService;
import com.google.android.gms.a.a.d_2;

public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        d_2 geofencingEvent = d_2.a(intent);
        Logger.log("fence key", geofencingEvent.d());
        if (geofencingEvent.a() == 2) {
            context.startService(new Intent(context, NewLocationService.class));
        }
    }
}
