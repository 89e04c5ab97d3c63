/*
 * Immutable record of one scan sighting, with name, address, signal strength, peer id and time,
 * plus value equality and a readable form.
 */
package unnamed;

import java.util.Date;

public final class DebugScanResult {
    public final String getDeviceAddress() {
        return this.deviceAddress;
    }

    public final String getPeerId() {
        return this.peerId;
    }

    public final int getRssi() {
        return this.rssi;
    }

    public DebugScanResult(String deviceName, String deviceAddress, int rssi2, String peerId2, Date timestamp2) {
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.rssi = rssi2;
        this.peerId = peerId2;
        this.timestamp = timestamp2;
    }

    public final String deviceName;
    public final String deviceAddress;
    public final int rssi;
    public final String peerId;
    public final Date timestamp;

    /**
     * Compares the five fields in declaration order and stops at the first difference, using tb6.e
     * for the reference fields and == for rssi.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DebugScanResult)) {
            return false;
        }
        DebugScanResult debugScanResult = (DebugScanResult) other;
        if (!tb6.e(this.deviceName, debugScanResult.deviceName)) {
            return false;
        }
        if (!tb6.e(this.deviceAddress, debugScanResult.deviceAddress)) {
            return false;
        }
        if (this.rssi != debugScanResult.rssi) {
            return false;
        }
        if (!tb6.e(this.peerId, debugScanResult.peerId)) {
            return false;
        }
        if (!tb6.e(this.timestamp, debugScanResult.timestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // deviceName and peerId may be null and then add 0. deviceAddress and timestamp are
        // dereferenced directly, so hashing expects both to be non-null.
        int i;
        String str = this.deviceName;
        int i2 = 0;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        int hashCode = ((((i * 31) + this.deviceAddress.hashCode()) * 31) + Integer.hashCode(this.rssi)) * 31;
        String str2 = this.peerId;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return ((hashCode + i2) * 31) + this.timestamp.hashCode();
    }

    @Override
    public String toString() {
        // The label prints as peerID even though the field is peerId.
        return "DebugScanResult(deviceName=" + this.deviceName + ", deviceAddress=" + this.deviceAddress + ", rssi=" + this.rssi + ", peerID=" + this.peerId + ", timestamp=" + this.timestamp + ')';
    }

    /**
     * The marker argument is not read. When bit 16 of mask is set, the date argument is ignored
     * and the current time is used instead. For example, mask 16 gives new Date(), while mask 0
     * keeps date.
     */
    public DebugScanResult(String deviceName2, String deviceAddress2, int i, String deviceUuid2, Date date, int mask, sc3 marker) {
        this(deviceName2, deviceAddress2, i, deviceUuid2, (mask & 16) != 0 ? new Date() : date);
    }
}
