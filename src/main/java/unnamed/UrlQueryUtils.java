/*
 * Parses URL query strings into sorted maps and percent-encodes or decodes single components as
 * UTF-8. parseQuery splits on '&' and then on '='. A TreeMap returns the keys in natural string
 * order, and a repeated key keeps its last value. encodeRfc3986 rewrites the output of
 * encodeUrlComponent into RFC 3986 form.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.TreeMap;

public abstract class UrlQueryUtils {
    public static TreeMap parseUriQuery(URI u, boolean decodeKeys) {
        // getRawQuery keeps the percent escapes intact, so the optional decode step sees them.
        return parseQuery(u.getRawQuery(), decodeKeys);
    }

    /**
     * A null query gives an empty map. When decodeKeys is set, both keys and values are decoded.
     */
    public static TreeMap parseQuery(String queryString, boolean decodeKeys) {
        TreeMap params = new TreeMap();
        if (queryString != null) {
            String[] pairs = queryString.split("&");
            int count = pairs.length;

            for(int index = 0; index < count; ++index) {
                String param = pairs[index];
                // A part with more than one '=' splits into over two pieces and falls to the else
                // branch, so "a=b=c" stores key a with an empty value. "a" and "a=" also store an
                // empty value, and empty segments such as the one in "x&&y" are skipped.
                String[] parts = param.split("=");
                if (parts.length == 2) {
                    if (decodeKeys) {
                        params.put(decodeUrlComponent(parts[0]), decodeUrlComponent(parts[1]));
                    } else {
                        params.put(parts[0], parts[1]);
                    }
                } else if (!TextUtils.isEmpty(parts[0])) {
                    if (decodeKeys) {
                        params.put(decodeUrlComponent(parts[0]), "");
                    } else {
                        params.put(parts[0], "");
                    }
                }
            }
        }

        return params;
    }

    /**
     * URL-encodes a component as UTF-8 with URLEncoder; null gives an empty string.
     */
    public static String encodeUrlComponent(String uriComponent) {
        if (uriComponent == null) {
            return "";
        } else {
            try {
                return URLEncoder.encode(uriComponent, "UTF8");
            } catch (UnsupportedEncodingException e) {
                ErrorLog.log(e.getMessage(), e);
                return null;
            }
        }
    }

    /**
     * URL-decodes a component as UTF-8 with URLDecoder; null gives an empty string.
     */
    public static String decodeUrlComponent(String uriComponent) {
        if (uriComponent == null) {
            return "";
        } else {
            try {
                return URLDecoder.decode(uriComponent, "UTF8");
            } catch (UnsupportedEncodingException e) {
                ErrorLog.log(e.getMessage(), e);
                return null;
            }
        }
    }

    // Turns URLEncoder output into RFC 3986 form: '*' -> %2A, '+' -> %20, %7E -> '~'.
    public static String encodeRfc3986(String str) {
        if (str == null) {
            return "";
        } else {
            StringBuilder out = new StringBuilder();
            String encoded = encodeUrlComponent(str);
            // Example: "a b*~" comes out of URLEncoder as "a+b*%7E" and leaves this loop as
            // "a%20b%2A~".
            int focus = 0;

            for(int max = encoded.length(); focus < max; ++focus) {
                char c = encoded.charAt(focus);
                if (c == '*') {
                    out.append("%2A");
                } else if (c == '+') {
                    out.append("%20");
                } else if (c == '%' && focus + 2 < max && encoded.charAt(focus + 1) == '7' && encoded.charAt(focus + 2) == 'E') {
                    out.append('~');
                    focus += 2;
                } else {
                    out.append(c);
                }
            }

            return out.toString();
        }
    }
}
