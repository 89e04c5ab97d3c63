package unnamed

/**
 * Steps of the mesh chat onboarding: checking what is in place, the Bluetooth, battery
 * optimization and permission screens, starting the chat, and its end states.
 */
enum class OnboardingState {
    CHECKING,
    BLUETOOTH_CHECK,
    BATTERY_OPTIMIZATION_CHECK,
    PERMISSION_EXPLANATION,
    INITIALIZING,
    COMPLETE,
    ERROR
}
