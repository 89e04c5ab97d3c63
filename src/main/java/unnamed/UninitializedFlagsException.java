/*
 * Checked exception whose message is always the same fixed text about flags being accessed before
 * initialization.
 */
package unnamed;

public final class UninitializedFlagsException extends Exception {
    public UninitializedFlagsException(byte[] bArr) {
        super("Flags were accessed before initialized.");
    }
}
