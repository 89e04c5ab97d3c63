/*
 * Static helpers over a Reader: copy it to a Writer, read all of its text into a String, or pass
 * each line to an action.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

/**
 * Class for reader
 * {@link java.io.Reader}
 **/
public abstract class ReaderUtilsKt {

   /**
    * Reads chunks of up to bufferSize chars until read returns -1, writing each chunk and adding
    * up the count. For example, 20000 chars with an 8192 buffer are written as 8192, 8192 and 3616
    * and the call returns 20000. Any throwable, checked or not, is rethrown unchanged.
    */
   public static final long copy(Reader $this$copyTo, Writer out, int bufferSize) {
      try {
         long charsCopied = 0L;
         char[] buffer = new char[bufferSize];

         for(int chars = $this$copyTo.read(buffer); chars >= 0; chars = $this$copyTo.read(buffer)) {
            out.write(buffer, 0, chars);
            charsCopied += (long)chars;
         }

         return charsCopied;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Mask bit 2 means bufferSize was omitted, so it is replaced by 8192. The marker argument is
    * ignored.
    */
   public static long copy$default(Reader reader, Writer out, int bufferSize, int mask, Object marker) {
      if ((mask & 2) != 0) {
         bufferSize = 8192;
      }

      return copy(reader, out, bufferSize);
   }

   public static final void forEachLine(Reader $this$forEachLine, md5 action) {
      // Reuses the reader when it is already a BufferedReader, otherwise wraps it with an
      // 8192-char buffer.
      BufferedReader reader = $this$forEachLine instanceof BufferedReader ? (BufferedReader)$this$forEachLine : new BufferedReader($this$forEachLine, 8192);
      Throwable error = null;

      try {
         Iterator iterator = lineSequence(reader).iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            action.invoke(element);
         }
      } catch (Throwable e) {
         error = e;
         throw e;
      } finally {
         // Runs in every case, handing the reader and the caught throwable, or null on success, to
         // wr1.a.
         wr1.a(reader, error);
      }

   }

   public static final kya lineSequence(BufferedReader $this$lineSequence) {
      return tya.f(new gs6($this$lineSequence));
   }

   public static final String readText(Reader $this$readText) {
      StringWriter buffer = new StringWriter();
      // Mask 2 selects the default 8192 buffer, so the 0 passed here is ignored.
      copy$default($this$readText, (Writer)buffer, 0, 2, (Object)null);
      return buffer.toString();
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
