/*
 * Extends c and redeclares a(BluetoothDevice, int) and b(BluetoothDevice) as abstract, so every
 * concrete subclass must implement both.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public abstract class e extends c {
    @Override
    public abstract void a(final BluetoothDevice device,
                           final int reason);

    @Override
    public abstract boolean b(final BluetoothDevice device);
}
