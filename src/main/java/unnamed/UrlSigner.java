package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a map image request's path. No signing key is known here, so the path and query are
 * returned unsigned.
 */
public final class UrlSigner {

    public String sign(String path, String query)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, URISyntaxException {
        return query != null ? path + "?" + query : path;
    }
}
