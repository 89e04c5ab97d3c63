/*
 * Holds the result of a passkey request as a state flow that starts at Idle. requestPasskey reads
 * the user id and email from AppPreferences and passes them with the activity to runForPackage on
 * the IO dispatcher. It then maps a normal return to Success,
 * CreateCredentialNoCreateOptionException to NoCreateOption and any other Exception to Failure.
 */
package unnamed

import android.util.Log
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.preference.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PasskeyViewModel(private val passkeyRepository: ActivityTask) : ViewModel() {

    private val uiState = MutableStateFlow<PasskeyState>(PasskeyState.Idle)
    val state: StateFlow<PasskeyState> = uiState

    fun requestPasskey(activity: BaseActivity) {
        // When the auth id is reported missing, the method returns before launching, so the state
        // keeps its previous value.
        if (AppPreferences.peekInstance().isAuthIdMissing()) return
        val userId = AppPreferences.peekInstance().getUser().id
        val email = AppPreferences.peekInstance().getEmail()
        // userId and email are read before the launch, so the coroutine uses the values from the
        // moment of the call.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Log.d(TAG, "trigger passkey  userId=$userId, email=$email")
                passkeyRepository.runForPackage(userId, email, activity)
                uiState.value = PasskeyState.Success
            } catch (e: CreateCredentialNoCreateOptionException) {
                Log.w(TAG, "passkey error = ", e)
                uiState.value = PasskeyState.NoCreateOption
            } catch (e: Exception) {
                Log.e(TAG, "passkey error = ", e)
                uiState.value = PasskeyState.Failure
            }
        }
    }

    companion object {
        private const val TAG = "MainPasskeyViewModel"
    }
}
