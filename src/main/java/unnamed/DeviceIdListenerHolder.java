/*
 * Registers an IntSinkAdapter built from this holder as the context's device-ID change listener,
 * with callbacks posted to a handler created on the constants' looper. The context is held only
 * through a WeakReference, so unregister returns without doing anything once that reference has
 * been cleared.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.function.IntConsumer;

public final class DeviceIdListenerHolder {
  public final Constants constants;
  public final WeakReference contextRef;
  public final IntConsumer deviceIdListener;

  public DeviceIdListenerHolder(Constants constants, Context context, byte[] ignore) {
    Objects.requireNonNull(constants);
    this.constants = constants;
    contextRef = new WeakReference(context);
    deviceIdListener = new IntSinkAdapter(this);
    context.registerDeviceIdChangeListener(
        constants.getHandlerFactory().createHandler(constants.getLooper(), null)::post, deviceIdListener);
  }

  public final void unregister() {
    Context context = (Context) contextRef.get();
    if (context == null) {
      return;
    }
    context.unregisterDeviceIdChangeListener(deviceIdListener);
  }
}
