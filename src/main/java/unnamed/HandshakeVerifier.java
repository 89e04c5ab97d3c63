package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import okhttp3.Handshake;

/**
 * Accepts a TLS handshake only when the server's own certificate, the first of the chain, is an
 * X.509 certificate issued for a DNS name (subject alternative name) that is the app's own domain
 * or one of its subdomains; a name that merely contains the domain's text is refused. A plain HTTP
 * response has no handshake and is refused.
 */
public abstract class HandshakeVerifier {

    private static final String APP_DOMAIN = "elvavik.com";
    private static final int DNS_NAME = 2;

    protected boolean verifyHandshake(Handshake handshake) {
        if (handshake == null || handshake.peerCertificates().isEmpty()
                || !(handshake.peerCertificates().get(0) instanceof X509Certificate)) {
            return false;
        }
        Collection<List<?>> names;
        try {
            names = ((X509Certificate) handshake.peerCertificates().get(0)).getSubjectAlternativeNames();
        } catch (CertificateParsingException e) {
            return false;
        }
        if (names == null) {
            return false;
        }
        for (List<?> name : names) {
            // A wildcard name such as *.elvavik.com counts as a subdomain.
            String dnsName = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
            if (Integer.valueOf(DNS_NAME).equals(name.get(0))
                    && (dnsName.equals(APP_DOMAIN) || dnsName.endsWith("." + APP_DOMAIN))) {
                return true;
            }
        }
        return false;
    }
}
