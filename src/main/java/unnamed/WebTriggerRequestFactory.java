/*
 * Wraps the WebTriggerRegistrationRequest.Builder constructor so callers get a builder from the
 * trigger parameter list and the destination Uri.
 */
package unnamed;

import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.net.Uri;

import java.util.List;

public abstract class WebTriggerRequestFactory {

    public static WebTriggerRegistrationRequest.Builder builder(List params, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(params, uri);
    }
}
