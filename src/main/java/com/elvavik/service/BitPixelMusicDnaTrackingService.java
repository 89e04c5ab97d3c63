/*
 * Bound service that hands every client the same LocalBinder, which has no methods, and holds a
 * map from string keys to JSON arrays that starts empty.
 */
package com.elvavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.JsonArray;

import java.util.HashMap;

public class BitPixelMusicDnaTrackingService extends Service {

    private HashMap<String, JsonArray> trackers = new HashMap<>();

    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
