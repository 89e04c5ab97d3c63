/*
 * Implements zzcmq by calling c on the wrapped target each time zza fires, whatever the arguments.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcfv;
import com.google.android.gms.internal.ads.zzcmq;

public final class ForwardingCallback implements zzcmq
{

    public final zzcfv target;

    public ForwardingCallback(zzcfv zzcfv)
    {
        target = zzcfv;
    }

    @Override
    public final void zza(boolean flag, int code, String text, String extra)
    {
        target.c();
    }
}
