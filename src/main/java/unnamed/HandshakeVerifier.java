package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import okhttp3.Handshake;

/**
 * Accepts a TLS handshake only when the server showed an X.509 certificate issued for the app's
 * own domain. A plain HTTP response has no handshake and is refused.
 */
public abstract class HandshakeVerifier {

    private static final String APP_DOMAIN = "elvavik.com";

    protected boolean verifyHandshake(Handshake handshake) {
        if (handshake == null) {
            return false;
        }
        for (Certificate certificate : handshake.peerCertificates()) {
            if (certificate instanceof X509Certificate
                    && ((X509Certificate) certificate).getSubjectX500Principal().getName().contains(APP_DOMAIN)) {
                return true;
            }
        }
        return false;
    }
}
