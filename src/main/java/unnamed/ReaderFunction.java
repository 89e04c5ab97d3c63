/*
 * Adapts an UncheckedBufferedReader into an IOFunction over CharBuffer arguments. apply passes the
 * reader and the buffer to UncheckedBufferedReader.d and returns its result. Each composition
 * method (andThen, compose, asFunction) hands this instance to the matching FunctionAdapters2
 * helper, so chaining behaviour lives there.
 */
package unnamed;

import java.nio.CharBuffer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedBufferedReader;

public final class ReaderFunction implements IOFunction {
   public final UncheckedBufferedReader reader;

   public ReaderFunction(UncheckedBufferedReader reader) {
      this.reader = reader;
   }

   @Override
   public final Object apply(Object buffer) {
      return UncheckedBufferedReader.d(this.reader, (CharBuffer)buffer);
   }

   @Override
   public IOFunction andThen(Function function) {
      return FunctionAdapters2.andThenFunction(this, function);
   }

   @Override
   public IOFunction andThen(IOFunction function) {
      return FunctionAdapters2.andThenIOFunction(this, function);
   }

   @Override
   public IOConsumer andThen(Consumer consumer) {
      return FunctionAdapters2.andThenConsumer(this, consumer);
   }

   @Override
   public IOConsumer andThen(IOConsumer consumer) {
      return FunctionAdapters2.andThenIOConsumer(this, consumer);
   }

   @Override
   public IOFunction compose(Function function) {
      return FunctionAdapters2.composeFunction(this, function);
   }

   @Override
   public IOFunction compose(IOFunction function) {
      return FunctionAdapters2.composeIOFunction(this, function);
   }

   @Override
   public IOSupplier compose(Supplier supplier) {
      return FunctionAdapters2.composeSupplier(this, supplier);
   }

   @Override
   public IOSupplier compose(IOSupplier supplier) {
      return FunctionAdapters2.composeIOSupplier(this, supplier);
   }

   @Override
   public Function asFunction() {
      return FunctionAdapters2.asFunction(this);
   }
}
