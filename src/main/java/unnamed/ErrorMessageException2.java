/*
 * An ErrorBase subclass that only passes its message to the superclass.
 */
package unnamed;

public final class ErrorMessageException2 extends ErrorBase {
    public ErrorMessageException2(String str) {
        super(str);
    }
}
