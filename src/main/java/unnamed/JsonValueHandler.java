/*
 * A callback that receives one string value and may throw JSONException.
 */
package unnamed;

import org.json.JSONException;

public interface JsonValueHandler {
   void handle(String value) throws JSONException;
}
