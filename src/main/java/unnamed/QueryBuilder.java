package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Joins query parameters into a URL query ("a=1&b=2"), each key and value URL-encoded, in the
 * map's order.
 */
public final class QueryBuilder {

    private QueryBuilder() {
    }

    public static String toQueryString(Map<?, ?> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return query.toString();
    }
}
