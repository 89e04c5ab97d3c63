/*
 * Supplies the concert cloud list to the CacheFetcher base class. Cached items come from the local
 * database and fresh ones from the API client. shouldCallGetNewData and
 * shouldSendCachedDataIfNotGettingNewData decide, per request code, whether to call the network
 * and whether to send the cache. Expiry is read from a timestamp stored in app preferences, and
 * the cloud and trackers content URIs are given as the ones to watch for changes.
 */
package com.elvavik.screen.concerts.cloud;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.CloudResponse;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.trello.navi2.NaviComponent;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.FetcherContext;
import unnamed.TimeConstants;

public class CloudFetcher extends CacheFetcher<Integer, List<CloudItem>> {

    /**
     * Created lazily on the first getNewData call, from the fetcher context.
     */
    private BitApiClient mApiHelper;

    public CloudFetcher(FetcherContext fetcherContext, NaviComponent mainEventBus) {
        super(fetcherContext, mainEventBus);
    }

    private boolean isExpired() {
        // Expired once the stored expiry time in milliseconds is earlier than the current clock.
        return AppPreferences.peekInstance().getMediaStore().getExpiryMillis() < System.currentTimeMillis();
    }

    @Override
    public List<CloudItem> getCachedData(FetcherContext fetcherContext, Object params) throws Exception {
        return DatabaseHelper.getInstance(fetcherContext.getContext()).getCloud();
    }

    @Override
    public void getNewData(final FetcherContext fetcherContext, Integer params, Bundle extras,
                           final Fetcher.OnResponseListener<List<CloudItem>> responseListener) {

        if (mApiHelper == null) {
            mApiHelper = BitApiClient.fromContext(fetcherContext.getContext());
        }


        // Request code 1 is passed as true to getCloud; every other code passes false.
        mApiHelper.getCloud(params == 1, new ApiCallback() {
            @Override
            public void onError(Call call, ApiError error) {
                // Errors report code 1 with the call's throwable and no data.
                responseListener.onResponse(1, error.getThrowable(), null, extras);
            }

            @Override
            public void onSuccess(Call call, Response response) {
                CloudResponse cloudResponse = (CloudResponse) response.body();
                // A non-empty body reports code 0 with no payload; a null or empty body reports 1
                // with an empty list and no error.
                if (cloudResponse != null && !cloudResponse.isEmptyResponse()) {
                    responseListener.onResponse(0, null, null, extras);
                } else {
                    responseListener.onResponse(1, null, Collections.emptyList(), extras);
                }
            }
        });
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Arrays.asList(TimeConstants.CLOUD_CONTENT_URI, Tables.Trackers.CONTENT_URI);
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(Integer params) {
        // Codes 0 and 1 always fetch. Code 3 fetches only when expired. Any other code fetches
        // when expired and otherwise returns IF_EMPTY_CACHE.
        switch (params) {
            case 0:
            case 1:
                return GetNewDataResponse.TRUE;
            case 3:
                if (isExpired()) {
                    return GetNewDataResponse.TRUE;
                } else {
                    return GetNewDataResponse.FALSE;
                }
            default:
                if (isExpired()) {
                    return GetNewDataResponse.TRUE;
                } else {
                    return GetNewDataResponse.IF_EMPTY_CACHE;
                }
        }
    }

    @Override
    public boolean shouldSendCachedDataIfNotGettingNewData(Integer params) {
        // The cache is sent for every code except 3 before expiry; combined with FALSE above, code
        // 3 before expiry neither fetches nor sends.
        return params != 3 || isExpired();
    }

    @Override
    public void fetch(Integer params) {
        // Both fetch overloads hand the request code to the base class unchanged.
        super.fetch(params);
    }

    @Override
    public void fetch(Integer params, boolean forceSend) {
        super.fetch(params, forceSend);
    }
}
