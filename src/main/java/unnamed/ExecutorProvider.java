/*
 * Gives each caller a new single-thread executor wrapped in ExceptionSafeExecutor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorProvider {

  public static Executor createSerialExecutor() {
    return new ExceptionSafeExecutor(Executors.newSingleThreadExecutor());
  }
}
