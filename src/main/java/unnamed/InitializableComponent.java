/*
 * One-time initialization for a component: initialize runs the subclass hook, then host.f0, then
 * sets the flag that checkInitialized requires, and a second call reports an illegal state.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzpg;

abstract public class InitializableComponent extends BaseComponent {
  public InitializableComponent(zzpg owner) {
    super(owner);
    host.e0();
  }

  public boolean initialized;

  public abstract boolean onInitialize();

  public final boolean isInitialized() {
    return initialized;
  }

  public final void checkInitialized() {
    if (!isInitialized()) {
      ErrorsKt.throwIllegalState("Not initialized");
    }
  }

  public final void initialize() {
    if (initialized) {
      ErrorsKt.throwIllegalState("Can't initialize twice");
      return;
    }

    onInitialize();
    host.f0();
    // Set last, so a hook or f0 call that throws leaves the flag false.
    initialized = true;
  }

}
