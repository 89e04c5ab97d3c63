/*
 * ResultConsumer that casts each accepted object to zzfjj and calls its a with the stored zzt
 * client; any other argument throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzt;
import com.google.android.gms.internal.ads.zzfjj;

public final class ClientAttachListener implements ResultConsumer {
    public final zzt client;

    public ClientAttachListener(zzt client) {
        this.client = client;
    }

    @Override
    public final void accept(Object obj) {
        ((zzfjj) obj).a(this.client);
    }
}
