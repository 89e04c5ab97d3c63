/*
 * Unchecked exception whose message is "r: " followed by the value; for example, 7 gives "r: 7".
 */
package unnamed;

public final class IndexRangeException extends RuntimeException {

    public IndexRangeException(int value) {
        super(new StringBuilder(
                String.valueOf(value).length() + 3).append("r: ")
            .append(value)
            .toString());
    }
}
