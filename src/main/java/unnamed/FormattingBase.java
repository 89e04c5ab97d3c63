/*
 * Base log backend whose format skips String.format when no arguments are given, so a message
 * holding a lone % passes through unparsed.
 */
package unnamed;

public abstract class FormattingBase implements LogBackend {
    public String format(String format, Object... args) {
        if (args.length == 0) {
            return format;
        } else {
            return String.format(format, args);
        }
    }
}
