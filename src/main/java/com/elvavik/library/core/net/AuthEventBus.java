package com.elvavik.library.core.net;

/**
 * Holds the auth provider that answers the app's token needs once it has registered.
 */
public final class AuthEventBus {
    private static BitAuthProvider provider;

    private AuthEventBus() {
    }

    public static void register(BitAuthProvider authProvider) {
        provider = authProvider;
    }

    public static BitAuthProvider getProvider() {
        return provider;
    }
}
