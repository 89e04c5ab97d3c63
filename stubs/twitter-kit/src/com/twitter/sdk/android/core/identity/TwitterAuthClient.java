/*
 * Stand-in for Twitter Kit's TwitterAuthClient (Twitter Kit is not served). Twitter sign-in is not
 * rebuilt here: every sign-in ends as cancelled, and no session is ever set.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Authorization failed, request was canceled."));
    }

    public static void logout() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }
}
