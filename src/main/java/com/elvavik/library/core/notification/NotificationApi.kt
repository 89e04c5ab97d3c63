/*
 * Declares Retrofit calls that read and replace the current user's notification settings at the
 * same path; the update posts a raw JSON body and returns the resulting settings.
 */
package com.elvavik.library.core.notification

import com.elvavik.library.core.model.NotificationSettings
import com.google.gson.JsonElement
import io.reactivex.rxjava3.core.Single
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationApi {
    @GET("me/settings")
    fun fetchUsersNotificationSettings(): Single<Result<NotificationSettings>>

    @POST("me/settings")
    fun updateUsersNotificationSettings(@Body settings: JsonElement?): Single<Result<NotificationSettings>>
}
