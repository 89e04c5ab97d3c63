/*
 * Exposes one user's stored profile, read from the database by the id given at construction; the
 * request value only decides whether new data is wanted and never selects the user. getNewData
 * makes no network call and reports status 3 with no data straight away.
 */
package com.elvavik.screen.user;

import android.net.Uri;
import android.os.Bundle;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.CacheFetcher;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.User;

import java.util.Collections;
import java.util.List;

import com.trello.navi2.NaviComponent;

import unnamed.FetcherContext;

public class UserFetcher extends CacheFetcher<Integer, User> {
    private static final String TAG = "UserFetcher";
    private int mUserId;

    public UserFetcher(int userId, FetcherContext context, NaviComponent eventBus) {
        super(context, eventBus);
        mUserId = userId;
    }

    @Override
    public User getCachedData(FetcherContext context, Object request) throws Exception {
        return DatabaseHelper.getInstance(context.getContext()).getUser(mUserId);
    }

    @Override
    public List<Uri> getUrisToWatchForChanges() {
        return Collections.singletonList(Tables.Users.CONTENT_URI);
    }

    @Override
    public GetNewDataResponse shouldCallGetNewData(Integer integer) {
        // Request 1, which the fragment always passes, yields TRUE; any other value falls back to
        // IF_EMPTY_CACHE.
        return integer == 1 ? GetNewDataResponse.TRUE : GetNewDataResponse.IF_EMPTY_CACHE;
    }

    @Override
    public void getNewData(FetcherContext context, Integer integer, Bundle bundle, Fetcher.OnResponseListener<User> listener) {
        listener.onResponse(3, null, null, bundle);
    }

    /**
     * Both fetch overrides only delegate to the base class.
     */
    @Override
    public void fetch(Integer integer) {
        super.fetch(integer);
    }

    @Override
    public void fetch(Integer integer, boolean force) {
        super.fetch(integer, force);
    }
}
