/*
 * IOBiFunction that opens a Path for reading with the given OpenOptions through
 * Files.newInputStream; asBiFunction and andThen delegate to IoFunctions to adapt it to a plain
 * BiFunction or compose it with a following IOFunction.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class PathInputStreamFunction implements IOBiFunction<Path, OpenOption[], InputStream> {
    @Override
    public BiFunction<Path, OpenOption[], InputStream> asBiFunction() {
        return IoFunctions.asBiFunction(this);
    }

    @Override
    public IOBiFunction andThen(IOFunction after) {
        return IoFunctions.andThen(this, after);
    }

    /**
     * Failures to open propagate as IOException, and the caller owns the returned stream and must
     * close it.
     */
    @Override public final InputStream apply(Path path, OpenOption[] options) throws IOException {
        return Files.newInputStream(path, options);
    }
}
