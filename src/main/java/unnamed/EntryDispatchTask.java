/*
 * Runnable that, when run, passes its stored map entry to EntryProcessing.process with null as the
 * second argument.
 */
package unnamed;

import java.util.Map;

public final class EntryDispatchTask implements Runnable {
    public final Map.Entry entry;

    public EntryDispatchTask(Map.Entry entry2, EntryProcessingHost host) {
        this.entry = entry2;
    }

    @Override
    public final void run() {
        EntryProcessing.process(this.entry, null);
    }
}
