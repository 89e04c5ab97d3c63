/*
 * Static factory that wraps a NodSource in a new NodWrapper on each call.
 */
package unnamed;

import javax.inject.Provider;

public abstract class NodFactory implements Provider {

    public static NodWrapper create(NodSource nodSource) {
        return new NodWrapper(nodSource);
    }

}
