/*
 * Always throws an IOException whose message joins its four arguments in order with no separators.
 */
package unnamed;

import java.io.IOException;

public final class IoErrorThrower {

    public static void throwIoError(final String $this$requireIO, final int $this$uniquePairs, final Object v, final int t) throws IOException {
        throw new IOException($this$requireIO + $this$uniquePairs + v + t);
    }
}
