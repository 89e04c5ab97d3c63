/*
 * Receives Firebase messages and token changes. Each non-null message has its data logged at debug
 * level and is queued to NotificationBuilderService, and each new registration token goes to
 * NotificationTokenRegistrationService.schedule.
 */
package com.elvavik.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.Log2;

public class NotificationListenerService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (remoteMessage != null) {
            Log2.logDebug("NotificationListenerService", "data received", remoteMessage.getData());
            NotificationBuilderService.enqueueMessage(this, remoteMessage);
        }
    }

    @Override
    public void onNewToken(String registrationId)
    {
        NotificationTokenRegistrationService.schedule(registrationId);
    }
}
