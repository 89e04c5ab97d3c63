/*
 * Builds the auth API client for a Play services Api registration by constructing a zzw from the
 * context, looper, settings and callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api_phone.zzw;

public final class AuthApiClientBuilder extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
      // The cast requires the options to be NoOptions, and any other type throws
      // ClassCastException; beyond that check the options are not used.
      Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions)apiOptions;
      return new zzw(context, looper, settings, callbacks, listener);
   }
}
