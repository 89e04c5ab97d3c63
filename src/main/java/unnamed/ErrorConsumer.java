/*
 * RxJava error handler. Each received value is cast to Throwable, an optional callback runs, and
 * the error goes to Log2.reportErrorIf with the tag, the debuggable flag and any extra args.
 */
package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Reports the errors it receives under a tag.
 *
 * Optionally, pass an ErrorCallback if there is additional logic needed upon erroring.
 */
public class ErrorConsumer implements Consumer<Object> {
    public String tag;
    public boolean debuggable;
    public Object[] args;
    public ErrorCallback callback;

    /**
     * Defaults debuggable to true; args and callback stay null.
     */
    public ErrorConsumer(String tag) {
        this.tag = tag;
        this.debuggable = true;
    }

    public ErrorConsumer(String tag, boolean debuggable) {
        this.tag = tag;
        this.debuggable = debuggable;
    }

    public ErrorConsumer(String tag, boolean debuggable, Object... args) {
        this.tag = tag;
        this.debuggable = debuggable;
        this.args = args;
    }


    public ErrorConsumer(String tag, boolean debuggable, ErrorCallback callback, Object... args) {
        this.tag = tag;
        this.debuggable = debuggable;
        this.args = args;
        this.callback = callback;
    }

    public void reportError(Throwable throwable) {
        // The callback runs before the report, whatever debuggable is.
        if (callback != null) {
            callback.onError();
        }
        Log2.reportErrorIf(debuggable, tag, throwable, args);
    }

    @Override
    public void accept(Object throwable) {
        // A value that is not a Throwable fails here with ClassCastException.
        reportError((Throwable) throwable);
    }
}
