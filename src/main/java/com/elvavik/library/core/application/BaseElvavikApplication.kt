/*
 * Base Application that runs AppInitializer before the platform onCreate and offers two static
 * helpers for a frida-server check. The enable flag always reports false, and the check scans
 * installed applications and closes the given activity on a match.
 */
package com.elvavik.library.core.application

import android.app.Application
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.elvavik.R
import unnamed.AppInitializer
import unnamed.ToastUtils

abstract class BaseElvavikApplication : Application() {

    override fun onCreate() {
        AppInitializer.initialize()
        super.onCreate()
    }

    companion object {
        @JvmStatic
        fun isFridaCheckEnabled(debug: Boolean): Boolean {
            return false
        }

        @JvmStatic
        fun checkForFrida(activity: AppCompatActivity) {
            // Any exception from the lookup or the loop is swallowed, which leaves the activity
            // running.
            try {
                val packageManager = activity.packageManager
                val installedApplications = packageManager.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0L))

                for (info in installedApplications) {
                    // A process name containing the substring matches; the loop keeps going
                    // afterward, so each further match shows another toast and calls finish again.
                    if(info.processName != null && info.processName.contains("frida-server")) {
                        ToastUtils.show(activity, R.string.toast_message_on_frida_device, true)
                        activity.finish()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
