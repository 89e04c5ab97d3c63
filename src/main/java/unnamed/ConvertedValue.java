/*
 * Holds a string and a source code. asString returns "" when the source is 0 and otherwise returns
 * the value, calling Checks.fail first if the value is null.
 */
package unnamed;

public class ConvertedValue implements StringValue {
    public final String value;
    public final int valueSource;

    public ConvertedValue(String str, int i) {
        this.value = str;
        this.valueSource = i;
    }

    public final void checkValueNotNull() {
        if (this.value != null) {
            return;
        }
        Checks.fail("Value is null, and cannot be converted to the desired type.");
    }

    @Override
    public String asString() {
        // Source 0 returns before the null check, so a null value with source 0 yields "" instead
        // of failing.
        if (this.valueSource == 0) {
            return "";
        }
        checkValueNotNull();
        return this.value;
    }
}
