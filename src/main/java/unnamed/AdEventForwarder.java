/*
 * Forwards each V() call to the wrapped instance: if its zzP() returns non-null, zzq() is called
 * on that result, otherwise nothing happens.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcku;
import com.google.android.gms.internal.ads.zzddl;

public final class AdEventForwarder implements zzddl
{
    public final zzcku wrapped;
    
    public AdEventForwarder(zzcku wrapped) {this.wrapped = wrapped;}
    
    @Override
    public final void V()
    {
        zzcku wrapped = this.wrapped;
        if (wrapped.zzP() != null)
        {
            wrapped.zzP().zzq();
        }
    }
}
