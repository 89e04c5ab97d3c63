/*
 * Adapts a SimplePathVisitor to the IOBiFunction interface, so that a path and its IOException are
 * passed to SimplePathVisitor.b together with the wrapped visitor. Composition with andThen and
 * conversion to a plain BiFunction are delegated to IOBiFunctionSupport.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.file.SimplePathVisitor;
import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class PathVisitorFunction implements IOBiFunction {

    public final SimplePathVisitor visitor;

    /**
     * Constructs the instance.
     *
     * @param visitor the wrapped {@link SimplePathVisitor}.
     */
    public PathVisitorFunction(final SimplePathVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public IOBiFunction andThen(IOFunction function) {
        return IOBiFunctionSupport.andThen(this, function);
    }

    /**
     * Hands the path and its exception to the wrapped visitor.
     */
    @Override
    public final Object apply(final Object path, final Object exc) throws IOException {
        // Both arguments are cast, so a first argument that is not a Path, or a non-null second
        // argument that is not an IOException, throws ClassCastException. A null exception passes
        // the cast.
        return SimplePathVisitor.b(visitor, (Path) path, (IOException) exc);
    }

    @Override
    public BiFunction asBiFunction() {
        return IOBiFunctionSupport.asBiFunction(this);
    }

}
