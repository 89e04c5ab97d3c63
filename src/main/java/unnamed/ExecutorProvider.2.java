package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Provider2 {
   public static ExecutorProvider getInstance() {
      return Holder.getInstance();
   }

   /**
    * Each call asks ExecutorModule for an executor. A null result is rejected by ProvidesChecks.
    */
   public static Executor createExecutor() {
      return (Executor)ProvidesChecks.checkNotNull(ExecutorModule.provideExecutor());
   }

   @Override
   public Executor get() {
      return createExecutor();
   }

   /**
    * The single instance is created when Holder is first initialized.
    */
   public abstract static class Holder {
      public static final ExecutorProvider INSTANCE = new ExecutorProvider();

      public static ExecutorProvider getInstance() {
         return INSTANCE;
      }
   }
}
