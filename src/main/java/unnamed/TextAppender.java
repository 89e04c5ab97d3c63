/*
 * Writes a single value to an Appendable as text, optionally through a transform.
 */
package unnamed;

import java.io.IOException;

public abstract class TextAppender {
    public static void appendValue(Appendable appendable, Object value, md5 transform) throws IOException {
        // getClass() throws NullPointerException for a null appendable before any other work is
        // done.
        appendable.getClass();
        if (transform != null) {
            appendable.append((CharSequence) transform.invoke(value));
            return;
        }
        // Without a transform, a CharSequence is appended as is and null is written as "null" by
        // Appendable's contract. A Character is appended as a char, and anything else through
        // toString.
        if (value == null ? true : value instanceof CharSequence) {
            appendable.append((CharSequence) value);
        } else if (value instanceof Character) {
            appendable.append(((Character)value).charValue());
        } else {
            appendable.append(value.toString());
        }
    }
}
