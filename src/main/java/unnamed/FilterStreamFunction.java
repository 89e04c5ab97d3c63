/*
 * Adapts one UncheckedFilterInputStream into an IOFunction that takes a Long. apply passes the
 * stream and the Long to UncheckedFilterInputStream.c. The composition overloads have no logic of
 * their own; each one hands this function and its argument to the FunctionAdapters2 helper with
 * the matching name.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterInputStream;

public final class FilterStreamFunction implements IOFunction {
    public final UncheckedFilterInputStream stream;

    /**
     * The overload is chosen by the static argument type. A Supplier or IOSupplier gives an
     * IOSupplier, a Consumer or IOConsumer gives an IOConsumer, and a Function or IOFunction gives
     * an IOFunction.
     */
    @Override
    public final IOConsumer andThen(Consumer consumer) {
        return FunctionAdapters2.andThenConsumer(this, consumer);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a Long or null; any other type throws ClassCastException. The
        // result is whatever c returns.
        return UncheckedFilterInputStream.c(this.stream, (Long) obj);
    }

    @Override
    public final Function asFunction() {
        return FunctionAdapters2.asFunction(this);
    }

    @Override
    public final IOFunction compose(Function function) {
        return FunctionAdapters2.composeFunction(this, function);
    }

    public FilterStreamFunction(UncheckedFilterInputStream uncheckedFilterInputStream) {
        this.stream = uncheckedFilterInputStream;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOConsumer andThen(IOConsumer iOConsumer) {
        return FunctionAdapters2.andThenIOConsumer(this, iOConsumer);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction compose(IOFunction iOFunction) {
        return FunctionAdapters2.composeIOFunction(this, iOFunction);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThen(Function function) {
        return FunctionAdapters2.andThenFunction(this, function);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(Supplier supplier) {
        return FunctionAdapters2.composeSupplier(this, supplier);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOFunction andThen(IOFunction iOFunction) {
        return FunctionAdapters2.andThenIOFunction(this, iOFunction);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final IOSupplier compose(IOSupplier iOSupplier) {
        return FunctionAdapters2.composeIOSupplier(this, iOSupplier);
    }
}
