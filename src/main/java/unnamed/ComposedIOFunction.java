/*
 * Joins a source IOFunction and a plain Function into one IOFunction: apply hands both, along with
 * its input, to FunctionAdapters2.applyAndThen and may throw IOException. Each composition or
 * conversion method passes this instance to a FunctionAdapters2 helper of the same name, so how
 * chains are built and how IOExceptions reach plain functions is decided there.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class ComposedIOFunction implements IOFunction {
    /**
     * Both fields are stored as given; neither the constructor nor apply checks them for null.
     */
    public final IOFunction source;
    public final Function mapper;

    public ComposedIOFunction(IOFunction source, Function mapper2) {
        this.source = source;
        this.mapper = mapper2;
    }

    /**
     * andThen and compose are overloaded for the java.util.function types and for the
     * IOException-aware types; the compiler picks the overload from the argument's static type.
     */
    @Override
    public IOConsumer andThen(Consumer consumer) {
        return FunctionAdapters2.andThen(this, consumer);
    }

    @Override
    public final Object apply(Object t) throws IOException {
        return FunctionAdapters2.applyAndThen(this.source, this.mapper, t);
    }

    @Override
    public Function asFunction() {
        return FunctionAdapters2.asFunction(this);
    }

    @Override
    public IOFunction compose(Function function) {
        return FunctionAdapters2.compose(this, function);
    }

    @Override
    public IOConsumer andThen(IOConsumer consumer) {
        return FunctionAdapters2.andThen(this, consumer);
    }

    @Override
    public IOFunction compose(IOFunction function) {
        return FunctionAdapters2.compose(this, function);
    }

    @Override
    public IOFunction andThen(Function function) {
        return FunctionAdapters2.andThen(this, function);
    }

    @Override
    public IOSupplier compose(Supplier supplier) {
        return FunctionAdapters2.compose(this, supplier);
    }

    @Override
    public IOFunction andThen(IOFunction function) {
        return FunctionAdapters2.andThen(this, function);
    }

    @Override
    public IOSupplier compose(IOSupplier supplier) {
        return FunctionAdapters2.compose(this, supplier);
    }
}
