/*
 * Holds a FirebaseMessaging instance in a public final field so it can be supplied wherever a
 * PushMessaging.MessagingProvider is expected.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingHolder implements PushMessaging.MessagingProvider {

    public final FirebaseMessaging messaging;

    public FirebaseMessagingHolder(@NonNull FirebaseMessaging messaging) {
        this.messaging = messaging;
    }
}
