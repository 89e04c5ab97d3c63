/*
 * Turns Firebase data messages into app notifications on a background work queue. enqueueMessage
 * stores the RemoteMessage in an intent under a fixed extra key and enqueues it. onHandleIntent
 * later reads it back and builds a NotificationPayload, either from a JSON string under the
 * "payload" data key or from all data entries merged into one JsonObject. It then stamps the
 * message's sent time on the payload and passes it to dispatchPayload. dispatchPayload lets the
 * payload handle itself and then gives it to the per-instance NotificationHandler, which onDestroy
 * shuts down. createNotificationChannels is a separate static setup step that registers one
 * channel per NotificationChannelType.
 */
package com.elvavik.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import com.elvavik.R;
import com.elvavik.library.core.model.NotificationPayload;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.GsonProvider;
import unnamed.Log2;
import unnamed.NamedJobIntentService;
import unnamed.NotificationChannelFactory;
import unnamed.NotificationChannelType;
import unnamed.NotificationHandler;
import unnamed.TimeConstants;

public class NotificationBuilderService extends NamedJobIntentService
{
    public static final String TAG = NotificationBuilderService.class.getSimpleName();

    // Handler for notifications.
    public final NotificationHandler notificationHandler = new NotificationHandler(this);

    public NotificationBuilderService()
    {
        super("com.elvavik.thread.notification_builder");
    }

    public static void createNotificationChannels(Context context)
    {
        // Channels exist only on API 26 (O) and later, so on older versions nothing happens. A
        // null NotificationManager is also skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {

                List<NotificationChannel> notificationChannels = new ArrayList<>();

                int notificationLightColor = ContextCompat.getColor(context, R.color.bit_teal);

                for (NotificationChannelType notificationChannelType : NotificationChannelType.ALL) {
                    NotificationChannel notificationChannel = NotificationChannelFactory.create(
                            notificationChannelType.getId(),
                            notificationChannelType.getName(context),
                            // importance level: here high ->> heads-up, sound, vibration
                            // IMPORTANCE_DEFAULT -> Makes a sound and appears in the status bar
                            NotificationManager.IMPORTANCE_HIGH);

                    notificationChannel.setDescription(notificationChannelType.getDescription(context));
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(notificationLightColor);
                    // Vibration is switched on for every channel first. The branch below keeps it
                    // only for types where isVibrate is true.
                    notificationChannel.enableVibration(true);

                    if (notificationChannelType.isVibrate()) {
                        notificationChannel.enableVibration(true);
                    } else {
                        // Non-vibrating types become silent: setSound(null, null) removes the
                        // sound, and importance drops from HIGH to LOW, so these channels give no
                        // heads-up.
                        notificationChannel.setSound(null, null);
                        notificationChannel.enableVibration(false);
                        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                    }

                    notificationChannels.add(notificationChannel);
                }

                // All channels are registered together in one call after the loop.
                manager.createNotificationChannels(notificationChannels);
            }
        }
    }

    public static void enqueueMessage(Context context, RemoteMessage remoteMessage)
    {
        Intent intent = new Intent(context, NotificationBuilderService.class);
        // onHandleIntent reads the message back under this same key, so the two strings must
        // match.
        intent.putExtra("com.elvavik.REMOTE_MESSAGE", remoteMessage);
        // Every message uses TimeConstants.JOB_ID, because JobIntentService expects one consistent
        // job id for all work enqueued to the same class.
        JobIntentService.enqueueWork(context, NotificationBuilderService.class, TimeConstants.JOB_ID, intent);
    }

    @Override
    public void onHandleIntent(Intent intent)
    {
        try {
            if (intent != null) {
                // A missing extra leaves remoteData null. In that case nothing is dispatched and
                // nothing is logged.
                RemoteMessage remoteMessage = IntentCompat.getParcelableExtra(intent, "com.elvavik.REMOTE_MESSAGE", RemoteMessage.class);
                Map<String, String> remoteData = remoteMessage != null ? remoteMessage.getData() : null;

                if (remoteData != null) {
                    NotificationPayload payload;
                    // A "payload" key means the whole payload comes as one JSON string. Without
                    // it, each data entry becomes a field that Gson maps onto NotificationPayload.
                    if (remoteData.containsKey("payload")) {
                        // Payload in JSON format as string
                        String payloadJson = remoteData.get("payload");
                        if (payloadJson != null) {
                            payload = GsonProvider.get().fromJson(payloadJson, NotificationPayload.class);
                        } else {
                            // enqueueMessage does not put this extra, so for intents it creates
                            // this lookup gives null.
                            payload = IntentCompat.getParcelableExtra(intent, "com.elvavik.NOTIFICATION_PAYLOAD", NotificationPayload.class);
                        }
                    } else {
                        // Example: data {"id":"42"} becomes {"id":42}, because "42" parses as a
                        // JSON number.
                        JsonObject json = toJsonObject(remoteData);
                        payload = GsonProvider.get().fromJson(json, NotificationPayload.class);
                    }

                    // Gson returns null for empty input, so the sent time is set only on a real
                    // payload. A null payload still goes to dispatchPayload, which logs it.
                    if (payload != null) {
                        payload.setSentTime(remoteMessage.getSentTime());
                    }

                    dispatchPayload(payload);
                }
            } else {

                Log2.logThrowable(true, TAG, new Exception("NotificationBuilderService: data intent was null, notification not built"));
            }
        } catch (Exception e) {
            // Any failure here is logged as a warning and the message is dropped, including a
            // JsonSyntaxException from a malformed payload string.
            Log2.logWarning(TAG, "NotificationBuilderService onHandleIntent: " + e);
        }
    }

    /**
     * Each value that JsonParser.parseString accepts is added as parsed JSON; one that throws
     * JsonSyntaxException is kept as a plain string. Null values are skipped, and a null map gives
     * an empty object.
     */
    public final JsonObject toJsonObject(Map<String, String> remoteData)
    {
        final JsonObject result = new JsonObject();
        if (remoteData != null) {
            for (String key : remoteData.keySet()) {
                String dataItem = remoteData.get(key);
                if (dataItem != null) {
                    try {
                        JsonElement element = JsonParser.parseString(dataItem);
                        result.add(key, element);
                    } catch (JsonSyntaxException ex) {
                        result.add(key, new JsonPrimitive(dataItem));
                    }
                }
            }
        }
        return result;
    }

    public final void dispatchPayload(NotificationPayload payload)
    {
        if (payload != null) {
            // The payload runs its own synchronous handling first, with an empty Bundle, before
            // the handler receives it.
            payload.handleResponseSync(this, new Bundle());
            notificationHandler.handle(payload);
        } else {
            Log2.logThrowable(true, TAG, new Exception("NotificationBuilderService: data intent was null, notification not built"));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        notificationHandler.shutdown();
    }

}
