package com.elvavik.library.core.net;

import android.content.Context;

import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.MakePurchaseResponse;
import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.model.PpvAccessEventIdsResponse;

import io.reactivex.rxjava3.core.Single;
import retrofit2.Call;
import retrofit2.adapter.rxjava3.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.ApiCallback;
import unnamed.BitApiClient;

/**
 * The web API calls that the app's background workers make, on the app's shared Retrofit (API v3).
 */
public interface ApiHelper {

    /** The ids of the events whose pay-per-view stream the signed-in user has bought. */
    @GET("me/ppv_accesses")
    Single<Result<PpvAccessEventIdsResponse>> getPpvAccessEventIds();

    /** A page of the signed-in user's past purchases, from offset on; refresh asks for fresh data. */
    @GET("me/purchases")
    Single<GetPastPurchasesResponse> pastPurchasesRx(@Query("refresh") boolean refresh, @Query("offset") int offset);

    /** The same page, as the past purchases list asks for it. */
    @GET("me/purchases")
    Single<GetPastPurchasesResponse> getPastPurchases(@Query("refresh") boolean refresh, @Query("offset") int offset);

    /** Records a purchase made at a ticket vendor among the signed-in user's purchases. */
    @POST("me/purchases")
    Call<MakePurchaseResponse> makePurchaseCall(@Body PurchaseRecord purchase);

    default void makePurchase(PurchaseRecord purchase, ApiCallback<MakePurchaseResponse> callback) {
        makePurchaseCall(purchase).enqueue(callback);
    }

    /** The calls on the app's shared Retrofit (the signed-in user's token). */
    static ApiHelper getInstance(Context context) {
        return BitApiClient.getSharedRetrofit().create(ApiHelper.class);
    }
}
