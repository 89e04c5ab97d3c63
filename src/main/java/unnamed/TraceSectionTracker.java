/*
 * Keeps a stack of at most five nested trace sections, forwarding them to TraceCompat and timing
 * each; begins past that depth are only counted. Each endSection must match the newest open
 * section by name and returns its elapsed milliseconds, or 0 for an overflowed section or a
 * mismatch.
 */
package unnamed;

import androidx.core.os.TraceCompat;

public class TraceSectionTracker {

    public final String[] sectionNames = new String[5];
    public final long[] sectionStartTimes = new long[5];
    public int depth = 0;
    public int overflowCount = 0;

    public void beginSection(String sectionName) {
        if (depth == 5) {
            overflowCount++;
        } else {
            sectionNames[depth] = sectionName;
            sectionStartTimes[depth] = System.nanoTime();
            TraceCompat.beginSection(sectionName);
            depth++;
        }
    }

    public float endSection(String sectionName) {
        if (overflowCount > 0) {
            overflowCount--;
        } else {
            depth--;
            if (depth != -1) {
                if (sectionName.equals(sectionNames[depth])) {
                    TraceCompat.endSection();
                    long elapsedNanos = System.nanoTime() - sectionStartTimes[depth];
                    // 2,500,000 ns elapsed returns 2.5.
                    return elapsedNanos / 1000000.0f;
                } else {
                    Messages.concat("Unbalanced trace call ", sectionName, ". Expected ", sectionNames[depth], ".");
                }
            } else {
                ErrorsKt.throwIllegalState("Can't end trace section. There are none.");
            }
        }
        return 0f;
    }
}
