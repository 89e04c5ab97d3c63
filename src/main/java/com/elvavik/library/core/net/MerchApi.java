/*
 * Declares a Retrofit interface for merchandise lookups by artist, either official listings or a
 * given vendor's marketplace. Both calls return a Result-wrapped Single, so HTTP failures arrive
 * as values rather than errors.
 */
package com.elvavik.library.core.net;

import com.elvavik.library.core.model.MerchOfficialResponse;
import com.elvavik.library.core.model.MerchResponse;

import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

public interface MerchApi {

    /**
     * The boxed Integer and Boolean parameters accept null, which Retrofit omits from the query; a
     * non-null Boolean goes out as true or false.
     */
    @GET("merch/artist")
    Single<Result<MerchOfficialResponse>> getMerchOfficial(
            @Query("id") Integer id,
            @Query("name") String name,
            @Query("country") String country,
            @Query("official") Boolean official
    );


    /**
     * Retrieve merch results by vendor
     *
     * @param vendor specific vendor to scope to
     */
    @GET("marketplace/{vendor}/artist")
    Single<Result<MerchResponse>> getMerchResults(
            @Path("vendor") String vendor,
            @Query("id") Integer id,
            @Query("name") String name,
            @Query("country") String country,
            @Query("keywords") String keywords
    );
}
