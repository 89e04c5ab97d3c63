/*
 * Callback that gets one response as a string, an int, a throwable, raw bytes and a map, all in a
 * single call.
 */
package unnamed;

import java.util.Map;

public interface ResponseCallback {
    void onResponse(String str, int i, Throwable th, byte[] bArr, Map map);
}
