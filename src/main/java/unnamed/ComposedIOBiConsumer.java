/*
 * Combines two IOBiConsumer instances into one by passing both, together with the two arguments,
 * to the helper i.c, which may throw IOException. Chaining and the BiConsumer view are delegated
 * to the i.a and i.b helpers.
 */
package unnamed;

import java.io.IOException;
import java.util.function.BiConsumer;

import org.apache.commons.io.function.IOBiConsumer;

public final class ComposedIOBiConsumer implements IOBiConsumer {
    public final IOBiConsumer first;
    public final IOBiConsumer second;

    public ComposedIOBiConsumer(IOBiConsumer first, IOBiConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.io.function.IOBiConsumer
    public final void accept(Object obj, Object obj2) throws IOException {
        org.apache.commons.io.function.i.c(this.first, this.second, obj, obj2);
    }

    @Override // org.apache.commons.io.function.IOBiConsumer
    public IOBiConsumer andThen(IOBiConsumer after) {
        // Wraps this composed consumer again with after, so chains can grow one link at a time.
        return org.apache.commons.io.function.i.a(this, after);
    }

    @Override // org.apache.commons.io.function.IOBiConsumer
    public BiConsumer asBiConsumer() {
        return org.apache.commons.io.function.i.b(this);
    }
}
