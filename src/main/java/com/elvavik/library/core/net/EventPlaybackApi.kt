/*
 * Declares Retrofit endpoints that fetch an event's playback details and its playback status by
 * numeric event id, each delivered as an RxJava Single wrapping a Retrofit Result.
 */
package com.elvavik.library.core.net

import com.elvavik.library.core.model.PlaybackDetails
import com.elvavik.library.core.model.PlaybackStatus
import io.reactivex.rxjava3.core.Single
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.GET
import retrofit2.http.Path

interface EventPlaybackApi {

    @GET("events/{event_id}/playback")
    fun getEventPlaybackDetails(@Path("event_id") eventId: Int): Single<Result<PlaybackDetails>>

    @GET("events/{event_id}/playback_status")
    fun getEventPlaybackStatus(@Path("event_id") eventId: Int): Single<Result<PlaybackStatus>>
}
