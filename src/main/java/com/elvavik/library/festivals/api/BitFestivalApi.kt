/*
 * Declares the Retrofit endpoints for festivals. Fetching the followed list or a single festival
 * returns a Result, so HTTP and network errors arrive as values, while following and unfollowing
 * report only completion.
 */
package com.elvavik.library.festivals.api

import retrofit2.adapter.rxjava3.Result
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.FestivalCollection
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Completable

interface BitFestivalApi {

    @GET("me/festivals")
    fun getFollowedFestivals(): Single<Result<Any>>

    @GET("festivals/{festival_id}")
    fun getFestival(@Path("festival_id") festivalId: Int): Single<Result<FestivalCollection>>

    @POST("festivals/{festival_id}/follow")
    fun followFestival(@Path("festival_id") festivalId: Int): Completable

    @POST("festivals/{festival_id}/unfollow")
    fun unfollowFestival(@Path("festival_id") festivalId: Int): Completable

}
