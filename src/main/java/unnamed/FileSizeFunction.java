/*
 * Wraps Files.size as a commons-io IOFunction that maps a Path to its length in bytes, boxed as a
 * Long. Each composition method forwards to the FunctionAdapters4 helper of the same shape, so
 * chaining behaves exactly as those helpers define. The andThen variants run after the size
 * lookup, and the compose variants produce the Path first. An IOException from Files.size, for
 * example for a missing file, surfaces only when the composed chain is applied.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

/**
 * Gets the size of a file specified by the path from an IOFunction.
 *
 */
public final class FileSizeFunction implements IOFunction<Path, Long> {

    @Override
    public IOConsumer<Path> andThen(Consumer<? super Long> after) {
        return FunctionAdapters4.andThenConsumer(this, after);
    }

    /**
     * Gets the size of a file specified by the path from an IOFunction.
     *
     * @param path a Path.
     * @return the Path size in bytes.
     * @throws IOException See {@link Files#size(Path)}
     */
    @Override
    public Long apply(final Path path) throws IOException {
        // The size is read at call time and not cached, so repeated calls reflect a file that is
        // growing.
        return Files.size(path);
    }

    @Override
    public Function<Path, Long> asFunction() {
        return FunctionAdapters4.asFunction(this);
    }

    @Override
    public <V> IOFunction<V, Long> compose(Function<? super V, ? extends Path> before) {
        return FunctionAdapters4.composeFunction(this, before);
    }

    @Override
    public IOConsumer<Path> andThen(IOConsumer<? super Long> after) {
        return FunctionAdapters4.andThenIOConsumer(this, after);
    }

    @Override
    public <V> IOFunction<V, Long> compose(IOFunction<? super V, ? extends Path> before) {
        return FunctionAdapters4.composeIOFunction(this, before);
    }

    @Override
    public <V> IOFunction<Path, V> andThen(Function<? super Long, ? extends V> after) {
        return FunctionAdapters4.andThenFunction(this, after);
    }

    @Override
    public IOSupplier<Long> compose(Supplier<? extends Path> before) {
        return FunctionAdapters4.composeSupplier(this, before);
    }

    /**
     * This overload accepts a following step that may itself throw IOException, unlike the
     * Function overload above.
     */
    @Override
    public <V> IOFunction<Path, V> andThen(IOFunction<? super Long, ? extends V> after) {
        return FunctionAdapters4.andThenIOFunction(this, after);
    }

    @Override
    public IOSupplier<Long> compose(IOSupplier<? extends Path> before) {
        return FunctionAdapters4.composeIOSupplier(this, before);
    }
}
