package unnamed;

/**
 * Turns one Request2 into a Request2, the only operation it declares.
 */
public interface Transformer {
    Request2 transform(Request2 request2);
}
