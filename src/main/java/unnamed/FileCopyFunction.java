/*
 * Adapts Files.copy to IOBiFunction: copies the file at the Path argument into the OutputStream
 * and returns the byte count boxed as an Object; arguments of other types throw
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOBiFunction;

public final class FileCopyFunction implements IOBiFunction {
   @Override
   public final Object apply(Object path, Object out) throws IOException {
      return Files.copy((Path) path, (OutputStream) out);
   }
}
