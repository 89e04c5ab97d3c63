/*
 * Immutable value object describing one account-connection option: a source number, a display name
 * and slug, integer resource ids for texts and a logo, and two flags. equals, hashCode and
 * toString cover all ten fields, so instances with equal fields are interchangeable as map keys or
 * set members. The constructors form a chain. The six-argument form passes mask 960 to the masked
 * form, which substitutes resource defaults for the flagged arguments before reaching the full
 * constructor.
 */
package unnamed;

import com.elvavik.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectAccountParams {
    /**
     * connectButtonText, errorMessage and inputHint hold resource ids, defaulting to
     * R.string.connect, the error string and R.string.username when the masked constructor's bits
     * are set.
     */
    public final int connectButtonText;
    public final int errorMessage;
    public final int inputHint;
    public final int logoResId;
    public final String name;
    public final String nameSlug;
    public final boolean promptImmediately;
    public final boolean requiresInput;
    public final int scanDescription;
    /**
     * sourceInt has no getter and is read through this public field; it is compared first in
     * equals and seeds hashCode.
     */
    public final int sourceInt;

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise every field must match, with name and
        // nameSlug compared through Intrinsics.areEqual.
        if (this != other) {
            if (other instanceof ConnectAccountParams) {
                ConnectAccountParams connectAccountParams = (ConnectAccountParams) other;
                if (this.sourceInt == connectAccountParams.sourceInt && Intrinsics.areEqual(this.name, connectAccountParams.name) && Intrinsics.areEqual(this.nameSlug, connectAccountParams.nameSlug)) {
                    if (this.requiresInput == connectAccountParams.requiresInput) {
                        if (this.scanDescription == connectAccountParams.scanDescription) {
                            if (this.logoResId == connectAccountParams.logoResId) {
                                if (this.errorMessage == connectAccountParams.errorMessage) {
                                    if (this.connectButtonText == connectAccountParams.connectButtonText) {
                                        if (this.inputHint == connectAccountParams.inputHint) {
                                            if (this.promptImmediately == connectAccountParams.promptImmediately) {
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int getConnectButtonText() {
        return this.connectButtonText;
    }

    public final int getErrorMessage() {
        return this.errorMessage;
    }

    public final int getLogoResId() {
        return this.logoResId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNameSlug() {
        return this.nameSlug;
    }

    public final boolean getPromptImmediately() {
        return this.promptImmediately;
    }

    public final boolean getRequiresInput() {
        return this.requiresInput;
    }

    public final int getScanDescription() {
        return this.scanDescription;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the fields in the same order as equals. name and
        // nameSlug cannot be null here because the constructor rejects null, so their hashCode
        // calls do not throw.
        int result = this.sourceInt * 31 + this.name.hashCode();
        result = result * 31 + this.nameSlug.hashCode();
        result = result * 31 + Boolean.hashCode(this.requiresInput);
        result = result * 31 + this.scanDescription;
        result = result * 31 + this.logoResId;
        result = result * 31 + this.errorMessage;
        result = result * 31 + this.connectButtonText;
        result = result * 31 + this.inputHint;
        return result * 31 + Boolean.hashCode(this.promptImmediately);
    }

    @Override
    public String toString() {
        return "ConnectAccountParams(sourceInt=" + this.sourceInt + ", name=" + this.name + ", nameSlug=" + this.nameSlug + ", requiresInput=" + this.requiresInput + ", scanDescription=" + this.scanDescription + ", logoResId=" + this.logoResId + ", errorMessage=" + this.errorMessage + ", connectButtonText=" + this.connectButtonText + ", inputHint=" + this.inputHint + ", promptImmediately=" + this.promptImmediately + ")";
    }

    public ConnectAccountParams(int sourceInt, String name, String nameSlug, boolean requiresInput, int scanDescription, int logoResId, int errorMessage, int connectButtonText, int inputHint, boolean promptImmediately) {
        // getClass on a null reference throws NullPointerException, so name and nameSlug must be
        // non-null before any field is set.
        name.getClass();
        nameSlug.getClass();
        this.sourceInt = sourceInt;
        this.name = name;
        this.nameSlug = nameSlug;
        this.requiresInput = requiresInput;
        this.scanDescription = scanDescription;
        this.logoResId = logoResId;
        this.errorMessage = errorMessage;
        this.connectButtonText = connectButtonText;
        this.inputHint = inputHint;
        this.promptImmediately = promptImmediately;
    }

    public ConnectAccountParams(int sourceInt, String name, String nameSlug, boolean requiresInput, int scanDescription, int logoResId) {
        // 960 is 64|128|256|512, so every optional argument passed here (the zeros and false) is
        // replaced by its default. The defaults are the error string, R.string.connect,
        // R.string.username and promptImmediately false.
        this(sourceInt, name, nameSlug, requiresInput, scanDescription, logoResId, 0, 0, 0, false, 960, null);
    }

    /**
     * Bits in mask replace later arguments with defaults: 64 errorMessage, 128 connectButtonText,
     * 256 inputHint, 512 promptImmediately=false. For example, mask=320 (64|256) ignores
     * errorMessage and inputHint.
     * The first six arguments are always used.
     */
    public ConnectAccountParams(int sourceInt, String name, String nameSlug, boolean requiresInput, int scanDescription, int logoResId, int errorMessage, int connectButtonText, int inputHint, boolean promptImmediately, int mask, DefaultConstructorMarker constructorMarker) {
        // A clear bit keeps the caller's value, so mask 0 behaves exactly like the full
        // constructor.
        this(sourceInt, name, nameSlug, requiresInput, scanDescription, logoResId, (mask & 64) != 0 ? R.string.unfortunately_an_error_has_occurred : errorMessage, (mask & 128) != 0 ? R.string.connect : connectButtonText, (mask & 256) != 0 ? R.string.username : inputHint, (mask & 512) != 0 ? false : promptImmediately);
    }
}
