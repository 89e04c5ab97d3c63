/*
 * Declares one Retrofit GET for a hotel autocomplete lookup that sends the key and search term as
 * query parameters, leaving out any that are null.
 */
package com.elvavik.library.core.net.kayak

import io.reactivex.rxjava3.core.Single
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.GET
import retrofit2.http.Query
import unnamed.KayakCityIdResponse

interface KayakApiService {

    @GET("api/affiliate/autocomplete/v1/hotels")
    fun getCityId(@Query("apiKey") apiKey: String?, @Query("searchTerm") searchTerm: String?): Single<Result<KayakCityIdResponse>>
}
