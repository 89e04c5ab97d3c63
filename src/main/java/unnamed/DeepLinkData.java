/*
 * Pairs a deep-link Uri with its Bundle extras in two final fields, set once by the constructor.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public class DeepLinkData {
    public final Uri uri;
    public final Bundle extras;

    public DeepLinkData(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }
}
