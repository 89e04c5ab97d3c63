/*
 * Runs a passkey prompt for an activity on a background dispatcher and publishes the outcome as
 * read-only UI state that starts as Idle.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvavik.library.core.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PasskeyLoginViewModel(
    private val passkeyRepository: ActivityTask
) : ViewModel() {
    private val uiStateImpl = MutableStateFlow<PasskeyResult>(PasskeyResult.Idle)
    val uiState: StateFlow<PasskeyResult> = uiStateImpl


    fun showPasskeyPrompt(activity: BaseActivity) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Resets to Idle before each run, so observers see the previous result cleared
                // while the prompt is pending.
                uiStateImpl.value = PasskeyResult.Idle
                val result = passkeyRepository.runForActivity(activity)
                uiStateImpl.value = result
            } catch (e: Exception) {
                // A failure is only logged, so the state stays at the Idle set above.
                Log.e(TAG, "show error = ", e)
            }
        }
    }

    companion object {
        private const val TAG = "LoginPopupPasskeyViewModel"
    }
}
