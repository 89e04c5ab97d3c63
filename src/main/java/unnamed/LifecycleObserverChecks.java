/*
 * Each of the six static methods matches one DefaultLifecycleObserver callback and throws
 * NullPointerException for a null owner. thisCaller is never read, so the methods differ only in
 * name.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Objects;

/**
 * Null checks on the lifecycle owner passed to {@link DefaultLifecycleObserver} callbacks.
 */
public abstract class LifecycleObserverChecks {

    /**
     * Nothing about the owner beyond null is checked; a non-null owner in any lifecycle state
     * passes.
     */
    public static void onCreateCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }

    public static void onStartCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }

    public static void onResumeCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }

    public static void onPauseCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }

    public static void onStopCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }

    public static void onDestroyCheck(DefaultLifecycleObserver thisCaller, LifecycleOwner lifecycleOwner) {
        Objects.requireNonNull(lifecycleOwner);
    }
}
