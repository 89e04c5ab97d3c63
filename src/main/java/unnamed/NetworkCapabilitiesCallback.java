/*
 * Passes network capability updates from ConnectivityManager to a zzbav listener. A change hands
 * over the new capabilities, and a lost network hands over null. Both calls hold the lock on the
 * zzbav class object, so they never run at the same time as each other or as other code holding
 * that lock.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.google.android.gms.internal.ads.zzbav;

import java.util.Objects;

public final class NetworkCapabilitiesCallback extends ConnectivityManager.NetworkCallback
{

    public final zzbav listener;

    public NetworkCapabilitiesCallback(zzbav monitor)
    {
        super();
        listener = (zzbav)Objects.requireNonNull(monitor);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities)
    {
        synchronized (zzbav.class)
        {
            listener.d(capabilities);
        }
    }

    @Override
    public final void onLost(Network network)
    {
        synchronized (zzbav.class)
        {
            listener.d(null);
        }
    }
}
