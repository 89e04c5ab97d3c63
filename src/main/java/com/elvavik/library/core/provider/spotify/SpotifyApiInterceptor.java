/*
 * OkHttp interceptor that checks the API's TLS certificates before each call. Before letting a
 * request through, it sends a separate request to the fixed API base URL through the same chain
 * and inspects the handshake of that response. The call fails with an IOException unless one peer
 * certificate matches the expected issuer and subject names. The original request is sent only
 * after that check passes.
 */
package com.elvavik.library.core.provider.spotify;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class SpotifyApiInterceptor implements Interceptor {

    //region Variables
    private String issuerCert = "CN=DigiCert Global G2 TLS RSA SHA256 2020 CA1,O=DigiCert Inc,C=US";
    /**
     * Compared against distinguished names by substring containment, not by exact equality.
     */
    private String issuerCertRoot = "CN=DigiCert Global Root G2,OU=www.digicert.com,O=DigiCert Inc,C=US";
    private String issuerSubj = "CN=*.spotify.com,O=Spotify AB,L=Stockholm,C=SE";
    private String spotifyApiSubj = "CN=*.spotify.com,O=Spotify AB,C=SE";
    //endregion

    //region Methods
    private boolean verifyHandshake(Handshake handshake) {
        // Stays false when there is no handshake, as with a plain HTTP response.
        boolean result = false;
        if (handshake == null) {
            return result;
        }
        // One certificate that passes both the issuer and subject checks is enough for the whole
        // chain; certificates that are not X509 are skipped.
        for (Certificate certificate: handshake.peerCertificates()) {
            if (certificate instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate) certificate;
                String issuerName = x509Certificate.getIssuerDN().getName();
                String subjectName = x509Certificate.getSubjectDN().getName();

                // The issuer must contain any of three strings, and the subject any of four.
                boolean isValidIssuer = issuerName.contains(issuerCert) ||
                                        issuerName.contains(issuerCertRoot) ||
                                        issuerName.contains(issuerSubj);

                boolean isValidSubject = subjectName.contains(spotifyApiSubj) ||
                                        subjectName.contains(issuerSubj) ||
                                        subjectName.contains(issuerCert) ||
                                        subjectName.contains(issuerCertRoot);

                if (isValidIssuer && isValidSubject) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private boolean verifyIntercept(Chain chain) throws IOException {
        // A fresh GET carrying only this URL; it reuses no headers or body from the intercepted
        // request.
        Request request = new Request.Builder().url("https://api.spotify.com/v1/").build();
        Response response = chain.proceed(request);
        boolean result = verifyHandshake(response.handshake());
        // The response is closed without reading its body, releasing the connection before the
        // real request proceeds.
        response.close();
        return result;
    }
    //endregion

    //region Interceptor
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Throws before the original request is sent, so a failed check produces no call to its
        // URL.
        if (!verifyIntercept(chain)) {
            throw new IOException("Invalid certificate");
        }
        return chain.proceed(request);
    }
    //endregion
}
