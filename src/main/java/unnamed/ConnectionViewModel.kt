/*
 * Exposes the chat connection state to the UI and drives connecting and disconnecting through the
 * injected use cases. Each call to observeConnectionState starts its own collector in
 * viewModelScope. connectChat saves the previous cache only after a successful connect, and
 * swallows every failure. isConnected and hasConnectionFailed read the state's current value
 * synchronously, with no collection.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvavik.library.concierge.domain.usecase.SaveCachePreviousUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConnectionViewModel(
  private val checkChatStatusUseCase: CheckChatStatusUseCase,
  private val connectToChatUseCase: ConnectionWaiter,
  private val saveCachePreviousUseCase: SaveCachePreviousUseCase,
  private val disconnectChatUseCase: DisconnectChatUseCase,
) : ViewModel() {
    
  fun observeConnectionState(): LiveData<ConnectionState> {
    val connectionState = MutableLiveData<ConnectionState>()
    viewModelScope.launch(Dispatchers.IO) {
      // postValue is required because collection runs on the IO dispatcher, not the main thread.
      checkChatStatusUseCase.state().collectLatest { connectionState.postValue(it) }
    }
    return connectionState
  }
    
  fun connectChat() {
    viewModelScope.launch(Dispatchers.IO) {
      try {
        // A failure result or a thrown exception both end the coroutine early, so the cache save
        // below runs only after a successful connect.
        if (connectToChatUseCase.awaitConnected().isFailure) return@launch
      } catch (_: Exception) { return@launch }
      try { saveCachePreviousUseCase.saveList(null) } catch (_: Exception) {}
    }
  }
  
  fun disconnectChat() { disconnectChatUseCase.execute() }

  // Closing the socket sets the state back to DISCONNECTED, so a failure is reported once.
  fun clearFailure() { disconnectChatUseCase.execute() }

  fun isConnected() = checkChatStatusUseCase.state().value == ConnectionState.CONNECTED
  
  fun hasConnectionFailed() = checkChatStatusUseCase.state().value == ConnectionState.FAILED
}
