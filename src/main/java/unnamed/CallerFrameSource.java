/*
 * Declares getCallerFrame, which returns another source of the same type.
 */
package unnamed;

public interface CallerFrameSource {
    CallerFrameSource getCallerFrame();
}
