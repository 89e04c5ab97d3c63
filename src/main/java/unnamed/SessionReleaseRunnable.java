/*
 * Runnable that requires a non-null zzfws at construction and, when run, calls c() on whatever its
 * h() returns.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfws;

import java.util.Objects;

public final class SessionReleaseRunnable implements Runnable {
    public final zzfws session;

    public SessionReleaseRunnable(zzfws session) {
        Objects.requireNonNull(session);
        this.session = session;
    }

    public final void run() {
        this.session.h().c();
    }
}
