/*
 * Holds a reader, and run passes it to the static k method of its class. asRunnable adapts the
 * task to a plain Runnable through the shared adapter.
 */
package unnamed;

import org.apache.commons.io.function.IORunnable;
import org.apache.commons.io.input.UncheckedBufferedReader;

public final class ReaderCloseTask implements IORunnable {
    public final UncheckedBufferedReader reader;

    @Override
    public Runnable asRunnable() {
        return RunnableAdapter.adapt((IORunnable) this);
    }

    @Override
    public final void run() {
        UncheckedBufferedReader.k(this.reader);
    }

    public ReaderCloseTask(UncheckedBufferedReader reader) {
        this.reader = reader;
    }
}
