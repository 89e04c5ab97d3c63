/*
 * Content observer that calls zzkm.c() on every change notification; it gives ContentObserver a
 * null handler and keeps neither constructor argument.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.google.android.gms.internal.measurement.zzkm;

import java.util.Objects;

public final class ContentChangeObserver extends ContentObserver {
    public ContentChangeObserver(rxh owner, Handler handler) {
        super(null);
        Objects.requireNonNull(owner);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        zzkm.c();
    }
}
