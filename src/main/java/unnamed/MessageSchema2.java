/*
 * Operations a schema performs on untyped message objects: equality and hashing, making a message
 * immutable, merging one into another, parsing a byte range with shared stream state, checking
 * initialization and creating a new instance.
 */
package unnamed;

public interface MessageSchema2 {
    boolean isEqual(Object first, Object second);

    int computeHashCode(Object message);

    void makeImmutable(Object message);

    void mergeFrom(Object target, Object source);

    void parseFrom(Object message, byte[] data, int offset, int limit, StreamState state);

    boolean isInitialized(Object message);

    Object newInstance();
}
