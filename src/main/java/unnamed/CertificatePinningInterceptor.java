/*
 * An OkHttp interceptor that, for each call, first sends a separate probe request to a fixed host
 * through the same chain and inspects the certificates of that probe's handshake.
 * verifyCertificate runs and closes the probe, isTrustedHandshake judges its certificates, and
 * intercept forwards the original request only when they pass. On failure it reports through
 * ErrorReporter and returns null.
 */
package unnamed;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the issuer and subject names of the certificates served by api.instagram.com
 * instead of pinning a public key.
 *
 * For every request intercepted, it first verifies the certificate and, if valid, proceeds with the call.
 * Otherwise the failure is reported and the call does not proceed.
 */
public class CertificatePinningInterceptor implements Interceptor {
    /**
     * Each string is matched as a substring of a distinguished name, not compared for equality.
     */
    public String digiCertIssuer = "CN=DigiCert SHA2 High Assurance Server CA,OU=www.digicert.com,O=DigiCert Inc,C=US";
    public String metaSubject = "CN=*.www.instagram.com,O=Meta Platforms\\,O=DigiCert,C=US";
    public String metaIssuer = "CN=*.www.instagram.com,O=Meta Platforms\\, Inc.,L=Menlo Park,ST=California,C=US";


    private boolean isTrustedHandshake(Handshake handshake) {
        // A response without a handshake, such as one over plain HTTP, counts as untrusted.
        if (handshake == null) return false;

        // Returns true on the first X.509 certificate whose issuer contains either issuer string
        // and whose subject contains any of the three strings; other certificate types are
        // skipped, and an empty list gives false.
        for (Certificate certificate : handshake.peerCertificates()) {
            if (certificate instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate) certificate;
                String issuerName = x509Certificate.getIssuerDN().getName();
                String subjectName = x509Certificate.getSubjectDN().getName();

                boolean isValidIssuer = issuerName.contains(digiCertIssuer) || issuerName.contains(metaIssuer);
                boolean isValidSubject = subjectName.contains(metaSubject)|| subjectName.contains(metaIssuer)
                        || subjectName.contains(digiCertIssuer);

                if (isValidIssuer && isValidSubject) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean verifyCertificate(Chain chain) throws IOException {
        Request request = new Request.Builder()
                    .url("https://api.instagram.com")
                    .build();

        // The probe goes through the same chain as the real call, so later interceptors and the
        // network see two requests.
        Response response = chain.proceed(request);
        boolean isTrusted = isTrustedHandshake(response.handshake());

        // Closed after reading the handshake so the probe's connection and body are released.
        response.close();
        return isTrusted;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (verifyCertificate(chain)) {
            return chain.proceed(request);
        } else {
            ErrorReporter.fail("Invalid certificate");
            return null;
        }
    }
}
