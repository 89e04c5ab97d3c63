/*
 * Reads a JSON object and returns a WaitTimeResponse for its nextRequestWaitMillis field,
 * accepting the number either as a JSON number or as a quoted string. Other fields are skipped,
 * and the first matching field ends parsing. The reader is closed on every path. An object without
 * the field raises an IOException.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

public abstract class WaitTimeResponse {

    public abstract long getWaitMillis();

    public static WaitTimeResponse withDelayMillis(long millis) {
        return new FixedWaitDelay(millis);
    }

    public static WaitTimeResponse parse(Reader input) throws IOException {
        JsonReader reader = new JsonReader(input);
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key.equals("nextRequestWaitMillis")) {
                    JsonToken type = reader.peek();
                    // For example, "1500" and 1500 both become withDelayMillis(1500), while a
                    // non-numeric string throws a NumberFormatException.
                    if (type == JsonToken.STRING) {
                        return withDelayMillis(Long.parseLong(reader.nextString()));
                    } else {
                        return withDelayMillis(reader.nextLong());
                    }
                } else {
                    reader.skipValue();
                }
            }
        } finally {
            reader.close();
        }
        // Must have found a key called nextRequestWaitMillis.
        throw new IOException("Response is missing nextRequestWaitMillis field.");
    }
}
