/*
 * Converts configuration values into RolloutsSnapshot objects and hands them to registered
 * RolloutsListeners on the executor. publish sends one snapshot to all current subscribers.
 * subscribe adds the listener and, once the config store's task succeeds, sends it a snapshot of
 * that result. Conversion failures are logged and dropped, so subscribers still receive later
 * publishes.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class RolloutsStatePublisher {
  public Executor executor;
  public ConfigStore configSource;
  public RolloutsStateConverter converter;
  /**
   * Backed by a ConcurrentHashMap, so subscribe may add entries while publish iterates.
   */
  public Set subscribers = Collections.newSetFromMap(new ConcurrentHashMap());

  public RolloutsStatePublisher(ConfigStore configSource, RolloutsStateConverter converter, Executor executor) {
    this.configSource = configSource;
    this.converter = converter;
    this.executor = executor;
  }

  public void publish(com.google.firebase.remoteconfig.internal.b configContainer) {
    try {
      // Converts once before the loop so every subscriber receives the same snapshot; a conversion
      // failure skips all of them.
      RolloutsSnapshot state = converter.convert(configContainer);
      for (RolloutsListener proxy : (Set<RolloutsListener>) subscribers) {
        executor.execute(() -> proxy.onRolloutsUpdated(state));
      }
    } catch (RolloutsConversionException exception) {
      Log.w("FirebaseRemoteConfig",
          "Exception publishing RolloutsState to subscribers. Continuing to "
          + "listen for changes.",
          exception);
    }
  }

  public void subscribe(RolloutsListener proxy) {
    subscribers.add(proxy);
    Task task = configSource.get();
    task.addOnSuccessListener(executor, (OnSuccessListener<com.google.firebase.remoteconfig.internal.b>) unused -> {
      try {
        com.google.firebase.remoteconfig.internal.b result =
            (com.google.firebase.remoteconfig.internal.b) task.getResult();
        // A null result sends nothing to the new subscriber.
        if (result != null) {
          RolloutsSnapshot state = converter.convert(result);
          executor.execute(() -> proxy.onRolloutsUpdated(state));
        }
      } catch (RolloutsConversionException exception) {
        Log.w("FirebaseRemoteConfig",
            "Exception publishing RolloutsState to subscriber. Continuing to "
            + "listen for changes.",
            exception);
      }
    });
  }
}
