package unnamed;

public abstract class LogUtils {

   // Logs at error priority (6) when the logger accepts that level.
   public static final void logError(logger instance, String message, Throwable t) {
      // The message and throwable are dropped when minPriority is above 6.
      if (instance.minPriority() <= 6) {
         instance.log(message, 6, null, t);
      }
   }

}
