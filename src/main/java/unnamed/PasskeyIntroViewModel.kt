/*
 * Holds the passkey intro screen's state as a StateFlow that starts at Idle. launchPasskeyIntro
 * reads the user id and email from AppPreferences and calls runForPackage on a background
 * dispatcher. It maps the outcome to Success, to NoCreateOption for
 * CreateCredentialNoCreateOptionException, or to Failure for any other Exception.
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

class PasskeyIntroViewModel(
    private val passkeyRepository: ActivityTask
) : ViewModel() {
    private val stateHolder = MutableStateFlow<PasskeyState>(
        PasskeyState.Idle
    )
    /**
     * Read-only view of the state; only this class writes new values.
     */
    val uiState: StateFlow<PasskeyState> = stateHolder
    fun launchPasskeyIntro(activity: BaseActivity) {
        // Returns without changing state, so the UI keeps whatever state it already shows.
        if (AppPreferences.peekInstance().isAuthIdMissing) return
        val userId = AppPreferences.peekInstance().user.id
        val email = AppPreferences.peekInstance().email
        // Launched in viewModelScope, so the work is tied to this ViewModel's lifetime.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                passkeyRepository.runForPackage(
                    userId, email, activity
                )
                stateHolder.value = PasskeyState.Success
            } catch (ex: CreateCredentialNoCreateOptionException) {
                Log.w("IntroPasskeyViewModel", "passkey error = ", ex)
                stateHolder.value = PasskeyState.NoCreateOption
            } catch (ex: Exception) {
                Log.e("IntroPasskeyViewModel", "passkey error = ", ex)
                stateHolder.value = PasskeyState.Failure
            }
        }
    }

    companion object
}
