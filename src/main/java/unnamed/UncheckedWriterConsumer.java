/*
 * Adapts one UncheckedFilterWriter into an IOConsumer of String. accept casts its argument to
 * String and passes it, together with the writer, to UncheckedFilterWriter.c. andThen and
 * asConsumer hand this consumer to helpers in org.apache.commons.io.function.j.
 */
package unnamed;

import java.util.function.Consumer;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.output.UncheckedFilterWriter;

public final class UncheckedWriterConsumer implements IOConsumer {
    public final UncheckedFilterWriter writer;

    @Override // org.apache.commons.io.function.IOConsumer
    public final IOConsumer andThen(IOConsumer iOConsumer) {
        return org.apache.commons.io.function.j.a(this, iOConsumer);
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final Consumer asConsumer() {
        return org.apache.commons.io.function.j.b(this);
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object obj) {
        UncheckedFilterWriter.c(this.writer, (String) obj);
    }

    public UncheckedWriterConsumer(UncheckedFilterWriter uncheckedFilterWriter) {
        this.writer = uncheckedFilterWriter;
    }
}
