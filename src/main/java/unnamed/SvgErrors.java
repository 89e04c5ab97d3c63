/*
 * Builds an SVG parse error message from a prefix plus two appended values and throws it.
 */
package unnamed;

import net.pubnative.lite.sdk.utils.svgparser.SVGParseException;

public final class SvgErrors {
    /**
     * Never returns normally. A null value is appended as the text null.
     */
    public static void throwSvgError(String exceptionMessage, Object first, Object second) throws SVGParseException {
        StringBuilder exceptionMessageBuilder = new StringBuilder(exceptionMessage);
        exceptionMessageBuilder.append(first);
        exceptionMessageBuilder.append(second);
        String finalExceptionMessage = exceptionMessageBuilder.toString();
        throw new SVGParseException(finalExceptionMessage);
    }
}
