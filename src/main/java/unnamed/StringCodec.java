package unnamed;

/**
 * Stand-in for the app's text codec. No codec is known here: both directions hand the text back
 * as it is, so an encoded value stays encoded.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }
}
