/*
 * Adapts Files.lines into a commons-io IOFunction from a Path to a lazy Stream of the file's
 * lines. Every composition method is overridden to forward to the matching FunctionAdapters4
 * helper. The andThen overloads chain a step after the read, the compose overloads obtain the Path
 * from another function or supplier, and asFunction exposes the whole thing as a plain Function.
 * The returned stream keeps the file open until it is closed, so whoever consumes it must close
 * it.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

/**
 * Gets the lines of a file specified by the path from an IOFunction.
 *
 */
public final class FileLinesFunction implements IOFunction<Path, Stream<String>> {

    /**
     * The andThen overloads differ only in whether the next step may throw IOException. The
     * Consumer and IOConsumer forms end the chain with no result.
     */
    @Override
    public IOConsumer<Path> andThen(Consumer<? super Stream<String>> after) {
        return FunctionAdapters4.andThenConsumer(this, after);
    }

    /**
     * Gets the lines of a file specified by the path from an IOFunction.
     *
     * @param path a Path.
     * @return the lines in a Stream.
     * @throws IOException See {@link Files#lines(Path)}
     */
    @Override
    public Stream<String> apply(final Path path) throws IOException {
        return Files.lines(path);
    }

    @Override
    public Function<Path, Stream<String>> asFunction() {
        // This wrapper is what allows the function to be passed where a
        // java.util.function.Function is expected. How a thrown IOException is converted is left
        // to FunctionAdapters4.
        return FunctionAdapters4.asFunction(this);
    }

    @Override
    public <V> IOFunction<V, Stream<String>> compose(Function<? super V, ? extends Path> before) {
        return FunctionAdapters4.composeFunction(this, before);
    }

    @Override
    public IOConsumer<Path> andThen(IOConsumer<? super Stream<String>> after) {
        return FunctionAdapters4.andThenIOConsumer(this, after);
    }

    @Override
    public <V> IOFunction<V, Stream<String>> compose(IOFunction<? super V, ? extends Path> before) {
        return FunctionAdapters4.composeIOFunction(this, before);
    }

    @Override
    public <V> IOFunction<Path, V> andThen(Function<? super Stream<String>, ? extends V> after) {
        return FunctionAdapters4.andThenFunction(this, after);
    }

    @Override
    public IOSupplier<Stream<String>> compose(Supplier<? extends Path> before) {
        return FunctionAdapters4.composeSupplier(this, before);
    }

    @Override
    public <V> IOFunction<Path, V> andThen(IOFunction<? super Stream<String>, ? extends V> after) {
        return FunctionAdapters4.andThenIOFunction(this, after);
    }

    @Override
    public IOSupplier<Stream<String>> compose(IOSupplier<? extends Path> before) {
        return FunctionAdapters4.composeIOSupplier(this, before);
    }
}
