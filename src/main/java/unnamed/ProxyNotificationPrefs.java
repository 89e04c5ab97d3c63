/*
 * Keeps two Firebase Messaging proxy flags, proxy_notification_initialized and proxy_retention, in
 * the com.google.firebase.messaging shared preferences. ensureProxyRetention calls
 * rpc.setRetainProxy only when PlatformVersion.h() is true and the stored retention is missing or
 * differs. It saves the new value only after the RPC succeeds, so a failed call leaves the flag as
 * it was and the next call tries again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class ProxyNotificationPrefs {
    public static boolean isProxyNotificationInitialized(Context context) {
        return getProxyPreferences(context).getBoolean("proxy_notification_initialized", false);
    }

    public static boolean isProxyRetentionSet(SharedPreferences sharedPreferences, boolean enabled) {
        // A missing key never counts as set: with enabled false and no key stored, this returns
        // false and an RPC follows.
        return sharedPreferences.contains("proxy_retention") && sharedPreferences.getBoolean("proxy_retention", false) == enabled;
    }

    public static void setProxyNotificationInitialized(Context context, boolean enabled) {
        SharedPreferences.Editor editorEdit = getProxyPreferences(context).edit();
        editorEdit.putBoolean("proxy_notification_initialized", enabled);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editorEdit.apply();
    }

    public static void setProxyRetention(Context context, boolean enabled) {
        SharedPreferences.Editor editorEdit = getProxyPreferences(context).edit();
        editorEdit.putBoolean("proxy_retention", enabled);
        editorEdit.apply();
    }

    public static void ensureProxyRetention(Context context, MessagingRpc rpc, boolean enabled) {
        if (PlatformVersion.h() && !isProxyRetentionSet(getProxyPreferences(context), enabled)) {
            // Runnable::run runs the success listener on whichever thread completes the task.
            rpc.setRetainProxy(enabled).addOnSuccessListener(Runnable::run, unused -> setProxyRetention(context, enabled));
        }
    }

    public static SharedPreferences getProxyPreferences(Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return context.getSharedPreferences("com.google.firebase.messaging", 0);
    }
}
