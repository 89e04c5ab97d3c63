package com.elvavik.library.search.api

import com.elvavik.library.core.screen.search.model.SectionsResponse
import retrofit2.adapter.rxjava3.Result
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

/**
 * Specifies API requests for search
 */
interface BitSearchApi {

    /**
     * @param latitude latitude to search by
     * @param longitude longitude to search by
     * @param city city to search by
     * @param radius search radius
     * @param abGroup for segmenting in AB tests
     */
    @GET("me/home{stage}")
    fun getDiscoverSections(
        @Path("stage") path: String,
        @Query("locale") locale: String,
        @Query("local_time") time: String,
        @Query("radius") radius: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("city") city: String?,
        @Query("ab_group") abGroup: String?
    ): Single<Result<SectionsResponse?>>

}
