/*
 * Lazily splits a character sequence with a zzgty splitter. The splitter must be non-null, while
 * the input is not checked.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtd;
import com.google.android.gms.internal.ads.zzgty;

import java.util.Iterator;
import java.util.Objects;

public final class SplitIterable implements Iterable {
    public final CharSequence input;
    public final zzgty splitter;

    public SplitIterable(zzgty splitter, CharSequence charSequence) {
        this.input = charSequence;
        Objects.requireNonNull(splitter);
        this.splitter = splitter;
    }

    @Override
    public final Iterator iterator() {
        // Each call asks the splitter for a new iterator, so every iteration starts over.
        return this.splitter.f(this.input);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        // zzgtd.b appends the split parts between the brackets, separated by ", ".
        zzgtd.b(sb, this, ", ");
        sb.append(']');
        return sb.toString();
    }
}
