/*
 * IOFunction whose apply runs ThresholdingOutputStream.c on its argument. Every composition method
 * is handed to the matching FunctionAdapters2 helper, with this function as the first argument.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class ThresholdingStreamFunction implements IOFunction {
    @Override
    public IOConsumer andThen(Consumer consumer) {
        // The andThen overloads differ by argument type: a Consumer or an IOConsumer yields an
        // IOConsumer, and a Function or an IOFunction yields an IOFunction.
        return FunctionAdapters2.andThenConsumer(this, consumer);
    }

    @Override
    public final Object apply(Object stream) {
        // The argument must be a ThresholdingOutputStream; anything else throws
        // ClassCastException.
        return ThresholdingOutputStream.c((ThresholdingOutputStream) stream);
    }

    @Override
    public Function asFunction() {
        return FunctionAdapters2.asFunction(this);
    }

    @Override
    public IOFunction compose(Function vFunction) {
        // compose with a Function or an IOFunction yields an IOFunction, and with a Supplier or an
        // IOSupplier yields an IOSupplier.
        return FunctionAdapters2.composeFunction(this, vFunction);
    }

    @Override
    public IOConsumer andThen(IOConsumer ioConsumer) {
        return FunctionAdapters2.andThenIOConsumer(this, ioConsumer);
    }

    @Override
    public IOFunction compose(IOFunction function) {
        return FunctionAdapters2.composeIOFunction(this, function);
    }

    @Override
    public IOFunction andThen(Function function) {
        return FunctionAdapters2.andThenFunction(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return FunctionAdapters2.composeSupplier(this, supplier);
    }

    @Override
    public IOFunction andThen(IOFunction ioFunction) {
        return FunctionAdapters2.andThenIOFunction(this, ioFunction);
    }

    @Override
    public IOSupplier compose(IOSupplier ioSupplier) {
        return FunctionAdapters2.composeIOSupplier(this, ioSupplier);
    }
}
