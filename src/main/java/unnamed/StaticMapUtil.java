/*
 * Produces signed static map image URLs and caches them in AppPreferences. fetchStaticMapUrl
 * builds the unsigned URL and returns the cached signed version if it is fresh. Otherwise it signs
 * the path and query with UrlSigner, stores the result under the unsigned URL and returns it. A
 * signing or URL parsing failure is logged and yields null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import com.elvavik.library.core.preference.AppPreferences;

public abstract class StaticMapUtil {
    public static final String apiKey = StringCodec.decode("");

    public static String staticMapUrl(double latitude, double longitude, int targetWidth, int targetHeight) {
        // Convenience form with zoom 9 and no marker.
        return fetchStaticMapUrl(latitude, longitude, targetWidth, targetHeight, 9, false);
    }

    public static String fetchStaticMapUrl(double latitude, double longitude, int targetWidth, int targetHeight, int zoom, boolean marker) {
        try {
            String staticMapUrl = buildStaticMapUrl(latitude, longitude, targetWidth, targetHeight, zoom, marker);
            // The unsigned URL is the cache key, so each combination of coordinates, size, zoom
            // and marker is cached separately.
            String mapUrlFromCache = getCachedUrl(staticMapUrl);

            Log2.logInfo("StaticMapUtil", "cache: " + (mapUrlFromCache != null));
            if (mapUrlFromCache != null) {
                return mapUrlFromCache;
            }

            URL url = new URL(staticMapUrl);
            String encodedPath = null;

            try {
                UrlSigner sign = new UrlSigner();
                encodedPath = sign.sign(url.getPath(), url.getQuery());
            } catch (NoSuchAlgorithmException | InvalidKeyException | UnsupportedEncodingException | URISyntaxException e) {
                ExceptionLogger.log(e);
                return null;
            }

            // The signer's output is appended straight after the host, so it has to begin with the
            // path.
            String newMapUrl = url.getProtocol() + "://" + url.getHost() + encodedPath;
            cacheUrl(staticMapUrl, newMapUrl);

            // the signed URL carries the API key, so only its host and path are logged
            Log2.logInfo("StaticMapUtil", "new: " + url.getHost() + url.getPath());
            return newMapUrl;
        } catch (MalformedURLException e) {
            ExceptionLogger.log(e);
            return null;
        }
    }

    public static String buildStaticMapUrl(double latitude, double longitude, int targetWidth, int targetHeight, int zoom, boolean drawMarker) {
        // Doubles are formatted with %s, so they appear as Double.toString gives them; for
        // example, 59.5 becomes 59.5, not 59.500000.
        String staticMapUrl = String.format("https://maps.google.com/maps/api/staticmap?center=%s,%s&zoom=%s&size=%sx%s&sensor=false&key=%s", latitude, longitude, zoom, targetWidth, targetHeight, apiKey);
        if (drawMarker) {
            staticMapUrl += String.format("&markers=color:0x00B4B3|%s,%s", latitude, longitude);
        }
        return staticMapUrl;
    }

    public static String getCachedUrl(String origUrl) {
        String encodedOrig = StringCodec.encode(origUrl);
        long time = AppPreferences.peekInstance().getLongValue("CACHE_PREFIX_" + encodedOrig);

        // Entries older than 86,400,000 ms, which is one day, count as missing; the timestamp is
        // checked before the value is read.
        if (System.currentTimeMillis() - time > 86400000) {
            return null;
        }

        // Values are stored encoded under the encoded URL and decoded on the way out.
        String cachedUrl = AppPreferences.peekInstance().getValue(encodedOrig);

        if (cachedUrl == null) {
            return null;
        }

        return StringCodec.decode(cachedUrl);
    }

    public static void cacheUrl(String orig, String newUrl) {
        String origEncoded = StringCodec.encode(orig);
        String newEncoded = StringCodec.encode(newUrl);

        // Writes the URL and then its timestamp under a CACHE_PREFIX_ key; getCachedUrl reads the
        // timestamp first.
        AppPreferences.peekInstance().setValue(origEncoded, newEncoded);
        AppPreferences.peekInstance().setLongValue("CACHE_PREFIX_" + origEncoded, System.currentTimeMillis());
    }

}
