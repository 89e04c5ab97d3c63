package unnamed;

/**
 * Combines FusionRequester and Disposable into one type and declares no members of its own.
 */
public interface Store<T> extends FusionRequester<T>, Disposable {
}
