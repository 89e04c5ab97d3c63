/*
 * Forwards responses to the zzcfw callback. b wraps the payload, or nothing when it is null, in a
 * zzbtx for zzd. c passes zzc the result of dispatcher.b().c(json), and sends a JSONException to
 * zzd instead. Both methods ignore IllegalStateException. completer.g() runs in finally, once per
 * call, even when an exception escapes.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbqg;
import com.google.android.gms.internal.ads.zzbto;
import com.google.android.gms.internal.ads.zzbtx;
import com.google.android.gms.internal.ads.zzbum;
import com.google.android.gms.internal.ads.zzcfw;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler implements zzbqg {
    public final zzbum dispatcher;
    public final zzbto completer;
    public final zzcfw callback;

    public JsonResponseHandler(zzbum dispatcher, zzbto completer, zzcfw callback) {
        super();
        // Only dispatcher is checked for null; the other two arguments are stored as given.
        Objects.requireNonNull(dispatcher);
        this.dispatcher = dispatcher;
        this.completer = completer;
        this.callback = callback;

    }

    public final void b(String payload) {
        final zzcfw cb = this.callback;

        try {
            if (payload == null) {
                cb.zzd(new zzbtx());
            } else {
                cb.zzd(new zzbtx(payload));
            }
        } catch (IllegalStateException ignored) {
        } finally {
            this.completer.g();
        }

    }

    public final void c(JSONObject jsonResponse) {
        final zzcfw cb = this.callback;

        try {
            cb.zzc(this.dispatcher.b().c(jsonResponse));
        } catch (IllegalStateException ignored) {
        } catch (JSONException error) {
            cb.zzd(error);
        } finally {
            this.completer.g();
        }
    }
}
