/*
 * Describes the running Android device under snake_case JSON keys; create reads the model and OS
 * release from Build and takes only the push token from its caller.
 */
package com.elvavik.library.core.model.v3.device

import android.os.Build
import com.google.gson.annotations.SerializedName

data class AndroidDeviceInfo(

    @SerializedName("app_version")
    val appVersion: String?,

    @SerializedName("device_model")
    val deviceModel: String?,

    @SerializedName("system_version")
    val systemVersion: String?,

    @SerializedName("push_registration_id")
    val pushRegistrationId: String?
) {

    companion object {

        fun create(notificationToken: String?) =
            AndroidDeviceInfo(
                "10.2.2",
                Build.MODEL,
                Build.VERSION.RELEASE,
                notificationToken
            )
    }
}
