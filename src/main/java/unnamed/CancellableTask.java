/*
 * Extends Job with one accessor that returns a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableTask extends Job {

    CancellationException getCancellationException();
}
