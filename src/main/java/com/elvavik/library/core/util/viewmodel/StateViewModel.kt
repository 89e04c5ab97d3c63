package com.elvavik.library.core.util.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model that holds one screen state, starting from the initial one; setState replaces it
 * with what the reducer makes of the current state, and the screen observes stateFlow.
 */
abstract class StateViewModel<State>(initialState: State) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)

    val stateFlow: StateFlow<State> = mutableState

    protected fun setState(reducer: State.() -> State) {
        mutableState.value = mutableState.value.reducer()
    }
}
