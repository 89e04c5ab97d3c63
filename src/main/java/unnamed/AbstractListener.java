/*
 * Abstract base implementing zzlk whose constructor takes a byte array and keeps nothing from it.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzlk;

public abstract class AbstractListener implements zzlk {

    public AbstractListener(byte[] bytes) {
    }

}
