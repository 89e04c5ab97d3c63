/*
 * Argument checks used when building immutable maps: a count must not be negative, and an entry's
 * key and value must not be null.
 */
package unnamed;

public abstract class ImmutableMapPreconditions {
    /**
     * Returns i unchanged when it is zero or more. For (-3, "size") it throws "size cannot be
     * negative but was: -3"; 29 is the length of the fixed text, so the builder's capacity is
     * exact.
     */
    public static int checkNonNegative(int i, String str) {
        if (i >= 0) {
            return i;
        }
        int length = str.length();
        String valueOf = String.valueOf(i);
        StringBuilder sb = new StringBuilder(length + 29 + valueOf.length());
        sb.append(str);
        sb.append(" cannot be negative but was: ");
        sb.append(valueOf);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * The key is checked first. A null key goes to EntryErrors.fail with the value in its message.
     * A null value throws a NullPointerException such as "null value in entry: k=null", where 26
     * is the length of the two fixed parts.
     */
    public static void checkEntryNotNull(Object obj, Object obj2) {
        if (obj == null) {
            EntryErrors.fail("null key in entry: null=".concat(String.valueOf(obj2)));
        } else if (obj2 == null) {
            String obj3 = obj.toString();
            StringBuilder sb = new StringBuilder(obj3.length() + 26);
            sb.append("null value in entry: ");
            sb.append(obj3);
            sb.append("=null");
            throw new NullPointerException(sb.toString());
        }
    }
}
