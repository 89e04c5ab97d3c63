/*
 * Gates each refresh-service request on a TLS check. It first sends a separate request to the
 * service's base URL and passes that response's handshake to the inherited verifyHandshake. Only
 * when the check passes does it forward the real request; otherwise it reports the failure and
 * throws IOException.
 */
package com.elvavik.library.core.provider.spotify;

import java.io.IOException;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ErrorReporter;
import unnamed.HandshakeVerifier;

class SpotifyAuthApiInterceptor extends HandshakeVerifier implements Interceptor {
    public SpotifyAuthApiInterceptor() {}

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        if (verifyIntercept(chain)) {
            return chain.proceed(request);
        } else {
            ErrorReporter.report("Invalid certificate");
            throw new IOException("Invalid certificate");
        }
    }

    private boolean verifyIntercept(final Chain chain) throws IOException {
        final Request request = new Request.Builder()
                .url("https://oauth.elvavik.com/spotify/")
                .build();
        // The probe goes through chain.proceed like a normal call. Its response is closed once the
        // handshake has been read.
        final Response response = chain.proceed(request);

        final Handshake handshake = response.handshake();
        final boolean verificationSuccess = verifyHandshake(handshake);
        response.close();
        return verificationSuccess;
    }
}
