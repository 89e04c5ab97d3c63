/*
 * Supplies an Executor through Provider2: each get() returns ExecutorModule.provideExecutor()
 * after it passes ProvidesChecks.checkNotNull.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider2 implements Provider2 {
   public static ExecutorProvider2 getInstance() {
      return Holder.getInstance();
   }

   public static Executor createExecutor() {
      return (Executor)ProvidesChecks.checkNotNull(ExecutorModule.provideExecutor());
   }

   @Override
   public Executor get() {
      return createExecutor();
   }

   /**
    * Holds the one shared instance that getInstance returns.
    */
   public abstract static class Holder {
      public static final ExecutorProvider2 INSTANCE = new ExecutorProvider2();

      public static ExecutorProvider2 getInstance() {
         return INSTANCE;
      }
   }
}
