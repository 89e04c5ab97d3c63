/*
 * Adapts RandomAccessFile.read to an IOTriFunction that takes a buffer, an offset and a length. It
 * returns the byte count as an Integer, or -1 at end of file.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriFunction;

public final class RandomAccessFileReader implements IOTriFunction {
    public final RandomAccessFile file;

    @Override // org.apache.commons.io.function.IOTriFunction
    public final IOTriFunction andThen(IOFunction iOFunction) {
        return TriFunctionAdapters.andThen(this, iOFunction);
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Arguments of the wrong type throw ClassCastException, and a null offset or length throws
        // NullPointerException on unboxing.
        return this.file.read((byte[]) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue());
    }

    public RandomAccessFileReader(RandomAccessFile randomAccessFile) {
        this.file = randomAccessFile;
    }
}
