/*
 * Extends f with two more abstract methods, c() and d(BluetoothDevice, byte[]), both returning
 * boolean.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public abstract class g extends f {
    public abstract boolean c();

    public abstract boolean d(final BluetoothDevice device,
                              final byte[] data);
}
