/*
 * Declares one test over an untyped input that reports whether it passes.
 */
package unnamed;

public interface FeedItemFilter {

    boolean apply(Object input);
}
