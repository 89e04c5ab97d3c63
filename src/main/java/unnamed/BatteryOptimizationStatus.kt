package unnamed

/**
 * Whether the system's battery optimization applies to the app; ENABLED stops the mesh chat from
 * running in the background.
 */
enum class BatteryOptimizationStatus {
    ENABLED,
    DISABLED,
    NOT_SUPPORTED
}
