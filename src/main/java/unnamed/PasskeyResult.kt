package unnamed

import com.elvavik.library.core.model.v3.accounts.PasskeyAccountInfo

/**
 * How a passkey sign-in ended: not tried yet, not possible on this device, cancelled, no saved
 * passkey, signed in with the given account data, or failed with a message.
 */
sealed class PasskeyResult {
    object Idle : PasskeyResult()
    object Unavailable : PasskeyResult()
    object Cancelled : PasskeyResult()
    object NoCredential : PasskeyResult()
    data class Success(val passkeyAccount: PasskeyAccountInfo) : PasskeyResult()
    data class Error(val message: String) : PasskeyResult()
}
