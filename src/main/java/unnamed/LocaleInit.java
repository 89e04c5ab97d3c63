/*
 * Holds noop, a static method whose body is empty.
 */
package unnamed;

public abstract class LocaleInit {
    public static void noop() {
    }
}
