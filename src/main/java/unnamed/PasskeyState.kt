package unnamed

/**
 * Where a passkey request stands: not asked yet, saved, refused because no credential manager can
 * create one, or failed.
 */
sealed class PasskeyState {
    object Idle : PasskeyState()
    object Success : PasskeyState()
    object NoCreateOption : PasskeyState()
    object Failure : PasskeyState()
}
