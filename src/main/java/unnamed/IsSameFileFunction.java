/*
 * Commons IO two-argument function that tells whether two Paths point at the same file;
 * composition and conversion to a plain BiFunction go through IoFunctions.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class IsSameFileFunction implements IOBiFunction {
    @Override
    public IOBiFunction andThen(IOFunction after) {
        return IoFunctions.andThen(this, after);
    }

    @Override
    public final Object apply(Object first, Object second) throws IOException {
        // Both arguments must be Paths or the cast throws; the result is a boxed Boolean and
        // IOException from the file check propagates.
        return Files.isSameFile(((Path)first), ((Path)second));
    }

    @Override
    public BiFunction asBiFunction() {
        return IoFunctions.asBiFunction(this);
    }
}
