/*
 * Asks the device's credential manager for a saved password login and publishes the outcome as a
 * LoginState. loginExistingUser launches a coroutine in viewModelScope, awaits getCredential, and
 * maps its result or its failure to one state. That state is then written to loginState, which
 * starts at Idle.
 */
package unnamed

import android.app.Activity
import androidx.credentials.Credential
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * How looking up the login that this device saved for an existing user went.
 */
sealed class LoginState {
    /**
     * Only the initial state; loginExistingUser never sets it back.
     */
    object Idle : LoginState()
    data class CredentialReceived(val credential: Credential) : LoginState()
    object Cancelled : LoginState()
    object NoAccount : LoginState()
    object Unavailable : LoginState()
    data class Failed(val error: Throwable) : LoginState()
}

/**
 * The welcome screen's existing-user path: asks the device's credential manager for a saved login.
 */
class OnboardingWelcomeViewModel : ViewModel() {
    /**
     * Private mutable backing; loginState is the read-only view handed to the screen.
     */
    private val loginStateImpl = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = loginStateImpl

    fun loginExistingUser(activity: Activity) {
        // viewModelScope cancels the request when the ViewModel is cleared; that cancellation is
        // not a GetCredentialException, so none of the catches below take it.
        viewModelScope.launch {
            // The try is an expression, so whichever branch finishes supplies the single state
            // written here.
            loginStateImpl.value = try {
                val request = GetCredentialRequest(listOf(GetPasswordOption()))
                // getCredential suspends while the system shows its picker for saved password
                // credentials.
                LoginState.CredentialReceived(CredentialManager.create(activity).getCredential(activity, request).credential)
            } catch (e: GetCredentialCancellationException) {
                LoginState.Cancelled
            } catch (e: NoCredentialException) {
                LoginState.NoAccount
            } catch (e: GetCredentialProviderConfigurationException) {
                // A misconfigured provider and a device without support both end as Unavailable.
                LoginState.Unavailable
            } catch (e: GetCredentialUnsupportedException) {
                LoginState.Unavailable
            } catch (e: GetCredentialException) {
                // Any other credential failure keeps its exception in Failed.
                LoginState.Failed(e)
            }
        }
    }
}
