/*
 * Forwards each int it receives to the owner's Constants as send(1, 19, value). Values that arrive
 * after that Constants reports disposed are dropped.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class IntSinkAdapter implements IntConsumer {
    public final DeviceIdListenerHolder owner;

    public IntSinkAdapter(DeviceIdListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(int value) {
        Constants constants = owner.owner;
        if (!constants.isDisposed()) {
            constants.send(1, 19, value);
        }
    }
}
