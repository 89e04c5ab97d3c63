/*
 * Builds a CacheConfig from a JSONObject and a Clock2, and may throw JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonObjectParser {
    CacheConfig parse(Clock2 clock, JSONObject json) throws JSONException;
}
