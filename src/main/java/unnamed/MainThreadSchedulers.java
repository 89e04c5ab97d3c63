/*
 * Exposes a single scheduler that posts work to a Handler on the Android main looper. It is
 * created in a nested holder class when the holder is first used, and the result is cached through
 * a memoizing supplier.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadSchedulers {
    private static final Scheduler mainScheduler = Suppliers.memoize( () ->
        MainSchedulerHolder.scheduler
    );

    public static Scheduler getMainScheduler() {
        return Suppliers.get(mainScheduler);
    }

    public abstract static class MainSchedulerHolder {
        static final Scheduler scheduler = new HandlerScheduler( new Handler( Looper.getMainLooper() ), true );
    }
}
