/*
 * Joins parts into text with a fixed separator placed only between consecutive parts. appendTo
 * does the work on any Appendable, converting each part with toCharSequence, and the StringBuilder
 * and String helpers wrap it and pass any IOException to ExceptionHandler.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public class Joiner {

    public final String separator;

    public Joiner(String separator) {
        this.separator = (String) NullChecks.checkNotNull((Object) separator);
    }

    public static Joiner on(char separator) {
        return new Joiner(String.valueOf(separator));
    }

    public static Joiner on(String separator) {
        return new Joiner(separator);
    }


    /**
     * For parts a, b, c with separator ", " this appends "a, b, c"; an empty iterator appends
     * nothing, and a null part throws NullPointerException.
     */
    public Appendable appendTo(Appendable appendable, Iterator parts) throws IOException {
        NullChecks.checkNotNull(appendable);
        if (parts.hasNext()) {
            appendable.append(this.toCharSequence(parts.next()));

            while(parts.hasNext()) {
                appendable.append(this.separator);
                appendable.append(this.toCharSequence(parts.next()));
            }
        }
        return appendable;
    }

    public CharSequence toCharSequence(Object part) {
        Objects.requireNonNull(part);
        // CharSequence parts are appended as they are; any other object is converted with
        // toString.
        return (CharSequence)(part instanceof CharSequence ? (CharSequence)part : part.toString());
    }

    public final StringBuilder appendToBuilder(final StringBuilder builder, Iterable parts) {
        return this.appendToBuilderSafely(builder, parts.iterator());
    }

    public final StringBuilder appendToBuilderSafely(StringBuilder builder, Iterator parts) {
        try {
            this.appendTo(builder, parts);
            return builder;
        } catch (IOException e) {
            ExceptionHandler.handle(e);
            // StringBuilder.append does not throw IOException, so this branch is not reached when
            // the target is a StringBuilder.
            return null;
        }
    }

    public final String join(Iterable parts) {
        return this.joinIterator(parts.iterator());
    }

    public final String joinIterator(Iterator parts) {
        return this.appendToBuilderSafely(new StringBuilder(), parts).toString();
    }

}
