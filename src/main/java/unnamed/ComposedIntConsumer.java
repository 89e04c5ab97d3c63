/*
 * Combines two IOIntConsumer instances into one by handing both, with the int value, to
 * IOIntConsumerSupport.acceptBoth, which may throw IOException. andThen wraps this object with
 * another consumer, and asConsumer and asIntConsumer return plain java.util.function views built
 * by the same support class.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.apache.commons.io.function.IOIntConsumer;

public final class ComposedIntConsumer implements IOIntConsumer {
    public final IOIntConsumer first;
    public final IOIntConsumer second;

    public ComposedIntConsumer(IOIntConsumer first, IOIntConsumer second) {
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.io.function.IOIntConsumer
    public final void accept(int i) throws IOException {
        IOIntConsumerSupport.acceptBoth(this.first, this.second, i);
    }

    @Override // org.apache.commons.io.function.IOIntConsumer
    public IOIntConsumer andThen(IOIntConsumer after) {
        return IOIntConsumerSupport.andThen(this, after);
    }

    @Override // org.apache.commons.io.function.IOIntConsumer
    public Consumer asConsumer() {
        return IOIntConsumerSupport.asConsumer(this);
    }

    @Override // org.apache.commons.io.function.IOIntConsumer
    public IntConsumer asIntConsumer() {
        return IOIntConsumerSupport.asIntConsumer(this);
    }
}
