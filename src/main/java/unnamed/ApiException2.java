/*
 * Thin BaseException subclass that passes its message, and optionally a cause, straight through.
 */
package unnamed;

public class ApiException2 extends BaseException {
    public ApiException2(String str, Throwable th) {
        super(str, th);
    }

    public ApiException2(String str) {
        super(str);
    }
}
