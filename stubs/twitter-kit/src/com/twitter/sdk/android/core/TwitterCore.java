/*
 * Stand-in for Twitter Kit's TwitterCore (Twitter Kit is not served). Twitter sign-in is not
 * rebuilt here, so nothing ever sets an active session: the app sees no signed-in user.
 */
package com.twitter.sdk.android.core;

public final class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    private TwitterCore() {
    }

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
