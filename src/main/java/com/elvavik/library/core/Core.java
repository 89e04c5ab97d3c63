package com.elvavik.library.core;

import java.util.List;

/**
 * The library's app-wide hooks: who hears of changes to the signed-in user's tokens.
 */
public final class Core {
    private static final Core INSTANCE = new Core();

    /**
     * Told when a new refresh token or new subscription channels arrive with the tokens.
     */
    public interface AuthListener {
        void onRefreshTokenChanged();

        void onChannelsChanged(List<String> channels);
    }

    private AuthListener authListener = new AuthListener() {
        @Override
        public void onRefreshTokenChanged() {
        }

        @Override
        public void onChannelsChanged(List<String> channels) {
        }
    };

    private Core() {
    }

    public static Core getInstance() {
        return INSTANCE;
    }

    public AuthListener getAuthListener() {
        return authListener;
    }

    public void setAuthListener(AuthListener listener) {
        authListener = listener;
    }
}
