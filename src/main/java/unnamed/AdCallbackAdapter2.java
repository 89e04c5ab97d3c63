/*
 * Relays ad callbacks received through the zzbwo base to two collaborators, the listener and the
 * zzenh object held in the presenter's c field. Y0 and m first pass their payload to the listener
 * and then call zzj on that object, so the listener always receives the data before zzj runs. The
 * a and zzf callbacks skip the listener and forward the error or the response string straight to
 * the zzenh object.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbvl;
import com.google.android.gms.internal.ads.zzbwo;
import com.google.android.gms.internal.ads.zzelv;
import com.google.android.gms.internal.ads.zzenb;
import com.google.android.gms.internal.ads.zzenh;

public final class AdCallbackAdapter2 extends zzbwo {

    public final zzenb listener;

    public final zzelv presenter;

    public AdCallbackAdapter2(zzenb listener, zzelv adCallbackAdapter, byte[] b) {
        super();
        // Only the listener is checked here; the presenter is dereferenced on every callback.
        java.util.Objects.requireNonNull(listener);
        this.listener = listener;
        this.presenter = adCallbackAdapter;
    }

    @Override
    public final void Y0(zzbvl dataResult) throws RemoteException {
        listener.e(dataResult);
        var presenter = this.presenter;
        ((zzenh) presenter.c).zzj();
    }

    @Override
    public final void a(com.google.android.gms.ads.internal.client.zze error) {
        var presenter = this.presenter;
        ((zzenh) presenter.c).o0(error);
    }

    @Override
    public final void m(com.google.android.gms.dynamic.IObjectWrapper objectWrapper) throws RemoteException {
        // The object from ObjectWrapper.y1 is cast to View, so a wrapper holding anything else
        // throws ClassCastException before the listener is called.
        android.view.View view = (android.view.View) com.google.android.gms.dynamic.ObjectWrapper.y1(objectWrapper);
        listener.d(view);
        var presenter = this.presenter;
        ((zzenh) presenter.c).zzj();
    }

    @Override
    public final void zzf(String responseInfo) {
        var presenter = this.presenter;
        ((zzenh) presenter.c).n7(0, responseInfo);
    }
}
