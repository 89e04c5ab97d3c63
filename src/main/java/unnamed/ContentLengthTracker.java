/*
 * Queues zzia responses and reports the largest Content-Length header value seen. The maximum is
 * kept in a field across calls.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContentLengthTracker {
    public final ArrayList responses = new ArrayList();
    public long contentLength;

    public final long resolveContentLength() {
        Iterator it = this.responses.iterator();
        while (it.hasNext()) {
            zzia response = (zzia) it.next();
            // Header names are compared case-insensitively, and only the first value in each
            // header's list is parsed.
            for (Map.Entry entry : (Set<Map.Entry>) response.zzj().entrySet()) {
                try {
                    if ("content-length".equalsIgnoreCase((String) entry.getKey())) {
                        long contentLength = Long.parseLong((String) ((List) entry.getValue()).get(0));
                        // A value that fails to parse, such as abc, throws a RuntimeException that
                        // the catch below skips.
                        this.contentLength = Math.max(this.contentLength, contentLength);
                    }
                } catch (RuntimeException unused) {
                }
            }
            // Each response is dropped once scanned, so later calls add only new responses. For
            // example, 100 and 250 give 250, and a later 80 still gives 250.
            it.remove();
        }
        return this.contentLength;
    }

    public final void addResponse(zzia response) {
        this.responses.add(response);
    }
}
