/*
 * Builds readable toString output for any object in the form ClassName{name=value, ...}.
 * toStringHelper starts a ToStringHelper named after the object's simple class name. The add
 * methods append holders to a singly linked list, and toString walks that list once in insertion
 * order. firstNonNull is a separate helper that returns the first of its two arguments that is not
 * null.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public abstract class ObjectHelper {
    
    public static Object firstNonNull(Object first, Object second) {
        if (first != null) {
            return first;
        }
        if (second != null) {
            return second;
        }
        // When both arguments are null the failure goes to ErrorLogger.fail, and if that call
        // returns, the result is null.
        ErrorLogger.fail("Both parameters are null");
        return null;
    }

    public static ToStringHelper toStringHelper(Object self) {
        // getSimpleName is empty for anonymous classes, which gives output such as {a=1}.
        return new ToStringHelper(self.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        public final String className;
        /**
         * Sentinel holder that is never printed. Real entries start at head.next, and tail always
         * points at the last one, so each append takes constant time.
         */
        public final ValueHolder head;
        public boolean omitEmptyValues;
        public boolean omitNullValues;
        public ValueHolder tail;

        public ToStringHelper(String className) {
            ToStringHelper.ValueHolder valueHolder = new ToStringHelper.ValueHolder();
            this.head = valueHolder;
            this.tail = valueHolder;
            // Both filters start false, so by default null and empty values are printed.
            this.omitNullValues = false;
            this.omitEmptyValues = false;
            this.className = (String) NullChecks.checkNotNull(className);
        }

        /**
         * Empty means a zero-length char sequence, an empty collection or map, an absent
         * Optional2, or a zero-length array; any other object counts as non-empty. Only non-null
         * values reach it.
         */
        public static boolean isEmpty2(Object self) {
            if (self instanceof CharSequence) {
                return ((CharSequence) self).length() == 0;
            }
            if (self instanceof Collection) {
                return ((Collection) self).isEmpty();
            }
            if (self instanceof Map) {
                return ((Map) self).isEmpty();
            }
            if (self instanceof Optional2) {
                return !((Optional2) self).isPresent();
            }
            if (self.getClass().isArray()) {
                return Array.getLength(self) == 0;
            }
            return false;
        }

        public ToStringHelper addInt(String name, int value) {
            // Goes through addNamed, so int and long entries become NullHolder entries, which the
            // omit filters never drop.
            return addNamed(name, String.valueOf(value));
        }

        public ToStringHelper addLong(String name, long value) {
            return addNamed(name, String.valueOf(value));
        }

        public ToStringHelper addObject(String name, Object value) {
            return addField(name, value);
        }

        public final ToStringHelper.ValueHolder addHolder() {
            ToStringHelper.ValueHolder valueHolder = new ToStringHelper.ValueHolder();
            this.tail.next = valueHolder;
            this.tail = valueHolder;
            return valueHolder;
        }

        public final ToStringHelper addUnnamedValue(Object value) {
            ToStringHelper.ValueHolder valueHolder = addHolder();
            valueHolder.value = value;
            return this;
        }

        public final ToStringHelper addField(String name, Object value) {
            ToStringHelper.ValueHolder valueHolder = addHolder();
            valueHolder.value = value;
            valueHolder.name = (String) NullChecks.checkNotNull(name);
            return this;
        }

        public final ToStringHelper.NullHolder addMarker() {
            ToStringHelper.NullHolder valueHolder = new ToStringHelper.NullHolder();
            this.tail.next = valueHolder;
            this.tail = valueHolder;
            return valueHolder;
        }

        public final ToStringHelper addNamed(String name, Object value) {
            ToStringHelper.ValueHolder valueHolder = addMarker();
            valueHolder.value = value;
            valueHolder.name = (String) NullChecks.checkNotNull(name);
            return this;
        }

        public ToStringHelper addValue(Object value) {
            return addUnnamedValue(value);
        }

        @Override
        public String toString() {
            boolean omitNull = this.omitNullValues;
            boolean omitEmpty = this.omitEmptyValues;
            StringBuilder stringBuilder = new StringBuilder(32);
            stringBuilder.append(this.className);
            stringBuilder.append('{');
            // Starts past the sentinel. An entry prints if it is a NullHolder, if its value is
            // null and omitNull is off, or if its value is non-null and either omitEmpty is off or
            // the value is not empty.
            ToStringHelper.ValueHolder valueHolder = this.head.next;
            String string = "";
            while (valueHolder != null) {
                Object value = valueHolder.value;
                if ((valueHolder instanceof ToStringHelper.NullHolder)
                || (value == null ? !omitNull : !omitEmpty || !isEmpty2(value))) {
                    // string holds the separator, empty before the first printed entry and ", "
                    // after it, so skipped entries leave no stray commas. Unnamed entries print
                    // only their value, as in Point{x=1, 7}.
                    stringBuilder.append(string);
                    string = valueHolder.name;
                    if (string != null) {
                        stringBuilder.append(string);
                        stringBuilder.append('=');
                    }
                    if ((value != null) && (value.getClass().isArray())) {
                        // Wrapping the array in a one-element Object array lets deepToString
                        // handle primitive and nested arrays alike. Stripping the first and last
                        // characters removes the outer brackets, so an int array holding 1 and 2
                        // prints as [1, 2].
                        string = Arrays.deepToString(new Object[] {value});
                        stringBuilder.append(string, 1, string.length() - 1);
                    } else {
                        stringBuilder.append(value);
                    }
                    string = ", ";
                }
                valueHolder = valueHolder.next;
            }
            stringBuilder.append('}');
            return stringBuilder.toString();
        }

        public static class ValueHolder {

            public String name;

            public ToStringHelper.ValueHolder next;

            public Object value;
        }
        public static final class NullHolder extends ToStringHelper.ValueHolder {
            public NullHolder() {
            }
        }
    }
}
