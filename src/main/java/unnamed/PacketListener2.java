/*
 * Callbacks from a Bluetooth packet link: received packets with sender id and device, connect and
 * disconnect events, signal strength by device address, and error messages.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.elvavik.library.bitchat.protocol.BitchatPacket;

public interface PacketListener2 {
    void onPacketReceived(BitchatPacket packet, String peerId, BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onRssiUpdated(String deviceAddress, int rssi);

    void onDeviceDisconnected(BluetoothDevice device);

    void onError(String message);
}
