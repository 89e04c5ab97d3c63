/*
 * Adapts a magic-number file filter into an IOFunction over RandomAccessFile: apply casts its
 * argument and hands it, with the filter, to the filter class's static a. Every composition method
 * delegates to IOFunctionDefaults, so chaining behaves as for any other IOFunction built there.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.filefilter.MagicNumberFileFilter;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class MagicNumberFunction implements IOFunction {

    public final MagicNumberFileFilter filter;

    public MagicNumberFunction(MagicNumberFileFilter filter) {
        this.filter = filter;
    }

    /**
     * Overloads taking a plain Function, Consumer or Supplier still yield IO-typed results,
     * letting non-throwing steps join an IO chain.
     */
    @Override
    public IOConsumer andThen(Consumer consumer) {
        return IOFunctionDefaults.andThen(this, consumer);
    }

    @Override
    public final Object apply(Object t) throws IOException {
        // An argument that is not a RandomAccessFile fails with ClassCastException before the
        // filter is consulted.
        return MagicNumberFileFilter.a(this.filter, (RandomAccessFile) t);
    }

    @Override
    public Function asFunction() {
        return IOFunctionDefaults.asFunction(this);
    }

    @Override
    public IOFunction compose(Function function) {
        return IOFunctionDefaults.compose(this, function);
    }

    @Override
    public IOConsumer andThen(IOConsumer iOConsumer) {
        return IOFunctionDefaults.andThen(this, iOConsumer);
    }

    @Override
    public IOFunction compose(IOFunction iOFunction) {
        return IOFunctionDefaults.compose(this, iOFunction);
    }

    @Override
    public IOFunction andThen(Function function) {
        return IOFunctionDefaults.andThen(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return IOFunctionDefaults.compose(this, supplier);
    }

    @Override
    public IOFunction andThen(IOFunction iOFunction) {
        return IOFunctionDefaults.andThen(this, iOFunction);
    }

    @Override
    public IOSupplier compose(IOSupplier iOSupplier) {
        return IOFunctionDefaults.compose(this, iOSupplier);
    }

}
