/*
 * Holds the mesh chat onboarding screen's state in six MutableStateFlows, each read through a
 * StateFlow getter and written by a matching setter. Nothing links them, so callers must keep them
 * consistent, for example clearing a loading flag after setting its status. Setting a value equal
 * to the current one emits nothing new, since StateFlow conflates equal values.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The state of the mesh chat onboarding that the screen shows: its step, the Bluetooth and
 * battery optimization status with their loading flags, and the last error.
 */
class OnboardingViewModel : ViewModel() {

    /**
     * Starts at CHECKING until a caller moves the step on.
     */
    private val state = MutableStateFlow(OnboardingState.CHECKING)
    private val bluetooth = MutableStateFlow(BluetoothStatus.DISABLED)
    private val bluetoothLoading = MutableStateFlow(false)
    /**
     * Starts as ENABLED and Bluetooth as DISABLED until a check reports otherwise.
     */
    private val batteryOptimization = MutableStateFlow(BatteryOptimizationStatus.ENABLED)
    private val batteryOptimizationLoading = MutableStateFlow(false)
    /**
     * Null means no error; setErrorMessage(null) clears a shown error.
     */
    private val errorMessage = MutableStateFlow<String?>(null)

    /**
     * Typed as StateFlow so that readers go through the setters to change it.
     */
    fun onboardingState(): StateFlow<OnboardingState> = state

    fun setOnboardingState(value: OnboardingState) {
        state.value = value
    }

    fun bluetoothStatus(): StateFlow<BluetoothStatus> = bluetooth

    fun setBluetoothStatus(value: BluetoothStatus) {
        bluetooth.value = value
    }

    fun bluetoothLoading(): StateFlow<Boolean> = bluetoothLoading

    fun setBluetoothLoading(value: Boolean) {
        bluetoothLoading.value = value
    }

    fun batteryOptimizationStatus(): StateFlow<BatteryOptimizationStatus> = batteryOptimization

    fun setBatteryOptimizationStatus(value: BatteryOptimizationStatus) {
        batteryOptimization.value = value
    }

    fun batteryOptimizationLoading(): StateFlow<Boolean> = batteryOptimizationLoading

    fun setBatteryOptimizationLoading(value: Boolean) {
        batteryOptimizationLoading.value = value
    }

    fun errorMessage(): StateFlow<String?> = errorMessage

    fun setErrorMessage(message: String?) {
        errorMessage.value = message
    }
}
