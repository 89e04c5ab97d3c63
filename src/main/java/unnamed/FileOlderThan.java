/*
 * An Apache Commons IO IOBooleanSupplier over a file and a reference time in milliseconds.
 * getAsBoolean passes both to FileUtils.b on each call, so nothing is cached, and
 * asBooleanSupplier wraps this instance through IOBooleanSupplierSupport.
 */
package unnamed;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOBooleanSupplier;

public final class FileOlderThan implements IOBooleanSupplier {

    public final File file;

    public final long referenceTime;

    public FileOlderThan(File file, long referenceTimeMillis) {
        this.file = file;
        this.referenceTime = referenceTimeMillis;
    }

    @Override
    public BooleanSupplier asBooleanSupplier() {
        return IOBooleanSupplierSupport.asBooleanSupplier(this);
    }

    @Override
    public final boolean getAsBoolean() {
        return FileUtils.b(file, referenceTime);
    }
}
