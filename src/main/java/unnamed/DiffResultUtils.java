/*
 * Sends a DiffUtil result to the callback between beginBatch and endBatch, so the callback can
 * group the updates and apply them together.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

public abstract class DiffResultUtils {
   public static void dispatchUpdates(DiffUtil.DiffResult result, BatchedUpdateCallback callback) {
      callback.beginBatch();
      result.dispatchUpdatesTo(callback);
      callback.endBatch();
   }
}
