/*
 * Closes or releases any object by checking its runtime type, so callers do not need to know the
 * type. Anything thrown while closing is rethrown unwrapped, checked exceptions included.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public abstract class ResourceCloser {
   public static void close(Object resource) {
      try {
         // Types are tested in this order, so an object that is AutoCloseable and also a later
         // type is handled only by close().
         if (resource instanceof AutoCloseable) {
            ((AutoCloseable)resource).close();
         } else if (resource instanceof ExecutorService) {
            ExecutorCloser.close((ExecutorService)resource);
         } else if (resource instanceof TypedArray) {
            ((TypedArray)resource).recycle();
         } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)resource).release();
         } else if (resource instanceof MediaDrm) {
            ((MediaDrm)resource).release();
         } else if (resource instanceof DrmManagerClient) {
            ((DrmManagerClient)resource).release();
         } else if (resource instanceof ContentProviderClient) {
            ((ContentProviderClient)resource).release();
         } else {
            // Objects that match none of these types, null included, go to
            // ResourceCloseFallback.apply.
            ResourceCloseFallback.apply(resource);
         }

      } catch (Throwable e) {
         // rethrow never returns, so this throw is only there to satisfy the compiler.
         throw rethrow(e);
      }
   }

   // Rethrows any throwable unchecked
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so a checked throwable escapes without being wrapped
      // or declared.
      throw (T)thrown;
   }
}
