package unnamed

/**
 * State of the device's Bluetooth adapter as the mesh chat sees it.
 */
enum class BluetoothStatus {
    ENABLED,
    DISABLED,
    NOT_SUPPORTED
}
