/*
 * Reads a whole file into a list of lines as an IOBiFunction taking a Path and a Charset;
 * composition and conversion are handed to IoFunctions.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;
import org.apache.commons.io.function.IOFunction;

public final class ReadAllLinesFunction implements IOBiFunction {
    @Override
    public IOBiFunction andThen(IOFunction function) {
        return IoFunctions.andThen(this, function);
    }

    /**
     * Arguments are cast, so anything but a Path and a Charset throws ClassCastException; any
     * IOException from Files.readAllLines, including a malformed-input error for the charset,
     * reaches the caller.
     */
    @Override
    public final Object apply(Object path, Object charset) throws IOException {
        return Files.readAllLines((Path) path, (Charset) charset);
    }

    @Override
    public BiFunction asBiFunction() {
        return IoFunctions.asBiFunction(this);
    }
}
