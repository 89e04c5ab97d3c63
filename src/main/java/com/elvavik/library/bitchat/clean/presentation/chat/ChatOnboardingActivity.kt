/*
 * Runs an event-linked onboarding flow that checks location permission, Bluetooth, battery
 * optimization and the chat permissions in turn, then starts the mesh chat service. Subclasses own
 * navigation and the peer-count display through navigateToChat and updateChatGroupCount.
 * initLayout must build the managers in setupManagers before observeOnboardingState wires the view
 * model flows, Rx relays and LiveData. Bluetooth and battery callbacks then move control along
 * checkBluetoothAndProceed, checkBatteryOptimization, proceedWithPermissionCheck and
 * initializeApp, while handleOnboardingComplete re-checks Bluetooth and battery before
 * initializing. Progress is published as an OnboardingState in onboardingViewModel, and
 * chatInitialized, initializeRequested, the timeout job and the toast are shared across these
 * steps.
 */
package com.elvavik.library.bitchat.clean.presentation.chat

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.elvavik.R
import com.elvavik.library.bitchat.nostr.NostrRelayManager
import com.elvavik.library.core.base.BaseFragmentContainerActivity
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.preference.AppPreferences
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvents
import unnamed.BatteryOptimizationManager
import unnamed.BatteryOptimizationPreferences
import unnamed.BatteryOptimizationStatus
import unnamed.BitchatInitializer
import unnamed.BluetoothStatus
import unnamed.BluetoothStatusManager
import unnamed.ChatDialogs
import unnamed.ChatFeatureFlags
import unnamed.ChatPermissions
import unnamed.ChatOnboardingViewModel
import unnamed.ChatSessionViewModel
import unnamed.EventCheckResult
import unnamed.Logger2
import unnamed.MeshService
import unnamed.OnboardingBitChatRelay
import unnamed.OnboardingCoordinator
import unnamed.OnboardingState
import unnamed.OnboardingViewModel
import unnamed.PendingActions
import unnamed.PermissionManager
import unnamed.PowPreferences
import unnamed.PreferenceStore
import unnamed.RsvpCountRelay
import unnamed.RsvpStatus
import unnamed.RxSchedulers
import unnamed.StateRelays

/**
 * Entry point Activity for the clean chat module.
 *
 * Drives the permission, Bluetooth and battery optimization onboarding flow and
 * starts the mesh chat once everything is in place.
 *
 * Concrete implementations implement the abstract methods for chat-specific UI.
 */
abstract class ChatOnboardingActivity : BaseFragmentContainerActivity() {

    /**
     * Looks up and loads the user's RSVP'd and upcoming events and reports EventCheckResult values
     * and the RSVP count that drive the prompts below.
     */
    private val eventViewModel by viewModels<ChatOnboardingViewModel>()
    /**
     * Holds the current OnboardingState, Bluetooth and battery status and the loading and error
     * values; every step of the flow writes its outcome here.
     */
    private val onboardingViewModel by viewModels<OnboardingViewModel>()
    /**
     * Created lazily through the factory below, which reads the lateinit meshService, so this
     * property must not be touched before setupManagers has run or the first access throws.
     */
    private val chatViewModel by viewModels<ChatSessionViewModel> { createChatViewModelFactory() }

    /**
     * The factory ignores modelClass and builds a ChatSessionViewModel every time, passing the
     * mesh service so the view model works on the same instance the activity starts and stops.
     */
    private fun createChatViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // The cast holds only because this factory is used for chatViewModel alone; asking it
            // for any other ViewModel class would fail at the caller with a ClassCastException.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val application = application as Application
                return ChatSessionViewModel(application, meshService) as T
            }
        }

    // Core managers (initialized in setupManagers)
    private lateinit var permissionManager: PermissionManager
    /**
     * Drives the permission requests and reports success or failure back through
     * handleOnboardingComplete and handleOnboardingFailed, which are wired in setupManagers.
     */
    private lateinit var onboardingCoordinator: OnboardingCoordinator
    /**
     * Reports Bluetooth turning on or failing through handleBluetoothEnabled and
     * handleBluetoothDisabled, and supplies the state receiver registered in
     * observeOnboardingState.
     */
    private lateinit var bluetoothStatusManager: BluetoothStatusManager
    /**
     * Reports the outcome of the battery optimization request through
     * handleBatteryOptimizationDisabled and handleBatteryOptimizationFailed.
     */
    private lateinit var batteryOptimizationManager: BatteryOptimizationManager
    /**
     * The lateinit managers stay unset when initLayout returns early, which is why
     * isOnboardingSatisfied, refreshChatCountInternal and onDestroy check isInitialized before
     * touching them.
     */
    private lateinit var meshService: MeshService

    // Track if chat has been initialized to prevent duplicate starts
    private var chatInitialized: Boolean = false
    /**
     * Stays null unless observeOnboardingState ran; onDestroy unregisters it only when set.
     */
    private var bluetoothStateReceiver: BroadcastReceiver? = null

    /**
     * Set true only on paths the user starts (enabling Bluetooth, granting permissions, opening
     * settings after an event); initializeApp reads it to decide whether to show the connecting
     * toast and the timeout, then clears it.
     */
    private var initializeRequested = false

    /**
     * While this job is active a user-requested connection is pending;
     * checkChatGroupButtonVisibility uses that to join the chat as soon as peers appear and
     * cancels the job, otherwise the connection timeout dialog shows after 6 seconds.
     */
    private var timeoutJob: Job? = null
    /**
     * Kept so a repeated initializeApp or the arrival of peers can cancel the connecting message
     * still on screen.
     */
    private var toast: Toast? = null

    /**
     * Registered at construction, as activity result launchers must be, but not launched here;
     * observeOnboardingState parks it in pendingActions and the result comes back to this
     * callback.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permissionGranted ->
            pendingActions.setPermissionLauncher(null)
            // Permission granted lets the RSVP lookup run; its EventCheckResult then arrives
            // through the eventCheckResults collector.
            if (permissionGranted) {
                eventViewModel.fetchRsvpedEvents(this)
                analyticsHelper?.track(
                    AnalyticsEvents.PermissionStatusEvents.locationPermissionStatus("granted")
                )
            } else {
                // Without location the event lookup is skipped and the flow falls back to the
                // timed upcoming-events check.
                checkUpcomingEvents()
                // When the rationale may still be shown the result is tracked as denied; when the
                // system will not show it, the result is tracked as undetermined.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    analyticsHelper?.track(
                        AnalyticsEvents.PermissionStatusEvents.locationPermissionStatus("denied")
                    )
                } else {
                    analyticsHelper?.track(
                        AnalyticsEvents.PermissionStatusEvents.locationPermissionStatus("undetermined")
                    )
                }
            }
        }

    /**
     * Holds deferred work for code outside this class: the location permission launcher, the
     * battery optimization manager and queued dialogs. This class only stores and clears entries
     * here.
     */
    val pendingActions = PendingActions()

    /**
     * Called from handleOnboardingFailed after the error state is set, including when a permission
     * dialog was shown just before.
     */
    abstract fun navigateToChat()

    /**
     * Receives the connected peer count from checkChatGroupButtonVisibility, or 0 when Bluetooth
     * enabling fails in handleBluetoothDisabled.
     */
    abstract fun updateChatGroupCount(count: Int)

    /**
     * When the feature is unavailable nothing is set up, so each public entry point and lifecycle
     * override repeats the isAvailable check before using the managers.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Must run before the fragment callback and observeOnboardingState, both of which reach
        // the managers or chatViewModel.
        setupManagers()
        // A chat that the system recreated (rotation, process restore) gets back the callback
        // that joinChat gave it.
        (supportFragmentManager.findFragmentByTag("ChatOnboardingDialogFragment") as? ChatOnboardingDialogFragment)
            ?.onRsvpCallback = Runnable { stopMeshServices() }
        // Separate from isAvailable: with the feature available but disabled, the managers exist
        // but no observers, receiver or relays are attached.
        if (!ChatFeatureFlags.isDisabled()) {
            observeOnboardingState()
        }
    }

    /**
     * Passes method references as callbacks, so the managers call back into this activity's
     * handlers; the order matters only in that meshService exists before chatViewModel can be
     * created.
     */
    private fun setupManagers() {
        // Initialize permission manager
        permissionManager = PermissionManager(this)

        // Initialize mesh service
        meshService = MeshService(this)

        // Initialize Bluetooth management
        bluetoothStatusManager = BluetoothStatusManager(
            this,
            this,
            ::handleBluetoothEnabled,
            ::handleBluetoothDisabled
        )

        // Initialize battery optimization management
        batteryOptimizationManager = BatteryOptimizationManager(
            this,
            this,
            ::handleBatteryOptimizationDisabled,
            ::handleBatteryOptimizationFailed
        )

        // Initialize onboarding state machine
        onboardingCoordinator = OnboardingCoordinator(
            this,
            permissionManager,
            ::handleOnboardingComplete,
            ::handleOnboardingFailed
        ) {
            // Trailing lambda handed to the coordinator; whenever it runs, it drops a pending user
            // request so initializeApp does not show the connecting toast.
            initializeRequested = false
        }
    }

    /**
     * Observe onboarding state for UI updates.
     */
    private fun observeOnboardingState() {
        // Collection is cancelled when the activity drops below STARTED and restarts when it
        // returns, so state changes are handled only while visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // onOnboardingStateChanged only logs COMPLETE and ERROR here; subclasses see the
                // state through the view model.
                onboardingViewModel.onboardingState().collect { state ->
                    Logger2.info("ChatOnboardingActivity", "LOG OnboardingStateChange = $state")
                    onOnboardingStateChanged(state)
                }
            }
        }

        // Unlike the state collector, this one runs for the whole lifetime of lifecycleScope, so
        // an event prompt can be requested while the activity is stopped.
        lifecycleScope.launch {
            eventViewModel.eventCheckResults().collect { result ->
                if (result is EventCheckResult.AtEvent) {
                    // Being at an event opens the attend-or-leave prompt; NoEvent falls back to
                    // the upcoming-events check, and any other result is ignored.
                    showEventPrompt(result.event)
                } else if (result is EventCheckResult.NoEvent) {
                    checkUpcomingEvents()
                }
            }
        }

        lifecycleScope.launch {
            // Waits one second before checking location permission, so the first event lookup
            // starts a second after setup.
            delay(1000)

            // Only fine location is checked; coarse location alone counts as not granted.
            val lfPermissionsGranted = ContextCompat.checkSelfPermission(
                this@ChatOnboardingActivity, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

            // Granted goes straight to the RSVP lookup; otherwise the launcher is left in
            // pendingActions, and its callback resumes the flow once the user answers.
            if (lfPermissionsGranted) {
                eventViewModel.fetchRsvpedEvents(this@ChatOnboardingActivity)
            } else {
                // Launching is left to whoever reads pendingActions; the callback above clears it
                // again.
                pendingActions.setPermissionLauncher(permissionLauncher)
            }
        }

        // Every broadcast Bluetooth state change goes to handleBluetoothStatus; the returned
        // receiver is kept for onDestroy.
        bluetoothStateReceiver = bluetoothStatusManager.registerStateReceiver(this, bluetoothStatusManager) { status ->
            handleBluetoothStatus(status)
        }

        // Without Bluetooth support none of the RSVP prompts or relayed onboarding requests are
        // wired, but the peer observers below still are.
        if (bluetoothStatusManager.isBluetoothSupported()) {

            // Check RSVP count
            disposablesForOnDestroy.add(
                RsvpCountRelay.observe()
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        { count ->
                            Logger2.debug("ChatOnboardingActivity", "RsvpCountRelay count = $count")
                            // Acts on a single pending RSVP that asks for a prompt: Count(1, true)
                            // shows the pre-permission dialog when permissions are missing and not
                            // permanently denied, while Count(2, true) or Count(1, false) does
                            // nothing.
                            if (count.count == 1 && count.showPrompt) {
                                // The log uses warn level, although this is the normal prompt
                                // path.
                                Logger2.warn("ChatOnboardingActivity", "RsvpCountRelay showPrePermissionDialog")
                                // A permanently denied user is not shown the pre-permission dialog
                                // here; showPermissionStep would route them to settings instead.
                                if (!permissionManager.areAllPermissionsGranted() &&
                                    !onboardingCoordinator.isPermanentlyDenied()
                                ) {
                                    // Confirming the dialog goes through showPermissionStep, which
                                    // requests permissions or, if permanently denied by then,
                                    // offers app settings.
                                    ChatDialogs.showPrePermissionDialog(this, { showPermissionStep() })
                                }
                                // Publishing Count(0, false) consumes the prompt, so a re-emission
                                // does not show the dialog again; this runs even when the dialog
                                // was skipped.
                                RsvpCountRelay.publish(RsvpCountRelay.Count(0, false))
                            }
                        },
                        {
                            // Logs without the throwable, so the cause is not recorded.
                            Logger2.error("ChatOnboardingActivity", "RsvpCountRelay error")
                        }
                    )
            )

            // Collect onboarding requests until the activity is in the foreground
            disposablesForOnDestroy.add(
                OnboardingBitChatRelay.observe()
                    .buffer(foregroundState.distinctUntilChanged().filter { it })
                    .filter { it.isNotEmpty() }
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        {
                            // Requests are buffered and released as one list each time
                            // foregroundState turns true, and empty lists are dropped; two
                            // requests made while paused become one batch and one
                            // handleOnboardingComplete call on resume.
                            Logger2.debug("ChatOnboardingActivity", "OnboardingBitChatRelay success")
                            // Mark as not initialized so handleOnboardingComplete will actually run
                            chatInitialized = false
                            // handleOnboardingComplete may still stop at the Bluetooth or battery
                            // screen instead of initializing.
                            handleOnboardingComplete()
                        },
                        {
                            Logger2.error("ChatOnboardingActivity", "OnboardingBitChatRelay error")
                        }
                    )
            )

            // A positive RSVP count queues the pre-permission dialog once per flag reset; onStop
            // and onDestroy clear the flag after logout so the next session can show it again.
            eventViewModel.rsvpCount().observe(this) { rsvpCount ->
                if (rsvpCount > 0) {
                    Logger2.debug(
                        "ChatOnboardingActivity",
                        "rsvpCount = $rsvpCount. areAllPermissionsGranted() = ${permissionManager.areAllPermissionsGranted()}. isPermanentlyDenied() = ${onboardingCoordinator.isPermanentlyDenied()} "
                    )
                    // Same permission gate as the RsvpCountRelay path, so both routes skip the
                    // dialog for a user who already granted or permanently denied.
                    if (!permissionManager.areAllPermissionsGranted() && !onboardingCoordinator.isPermanentlyDenied()) {
                        // The preference flag keeps the dialog from being queued again on later
                        // count changes, even across activity instances.
                        if (!PreferenceStore.getInstance().isPrePermissionShown()) {
                            // The flag is set before the dialog is queued, so it counts as shown
                            // even if the queued runnable never runs.
                            PreferenceStore.getInstance().setPrePermissionShown(true)
                            // Queued rather than shown, so the dialog appears when whoever drains
                            // pendingActions runs it.
                            pendingActions.enqueue(Runnable {
                                ChatDialogs.showPrePermissionDialog(this, { showPermissionStep() })
                            })
                        }
                    }
                }
            }
        }

        // Both peer observers recompute the button count; the count itself is read from the peer
        // list, not from this value.
        chatViewModel.connectedPeerCount().observe(this) {
            Log.d("ChatOnboardingActivity", "ConnectedPeers observe = $it")
            checkChatGroupButtonVisibility()
        }

        // Besides the button refresh, each peer list change is tracked as live chat usage with the
        // current event id.
        chatViewModel.connectedPeers().observe(this) { it ->
            Log.d("ChatOnboardingActivity", "ConnectedPeers peers = $it")
            // This can auto-join the chat when a user-requested connection is pending.
            checkChatGroupButtonVisibility()
            // The size is read back from the LiveData value; it is null when the value is not a
            // List, and the event id is null without a current event.
            analyticsHelper?.track(
                AnalyticsEvents.PermissionStatusEvents.liveChatUsage(
                    eventViewModel.currentEvent()?.id,
                    (chatViewModel.connectedPeers().value as? List<*>)
                        ?.size
                )
            )
        }
    }

    /**
     * Handle Bluetooth status changes.
     */
    private fun handleBluetoothStatus(status: BluetoothStatus) {
        // The branches act only in particular onboarding states, so the same broadcast can be
        // ignored at other points of the flow.
        val currentState = onboardingViewModel.onboardingState().value

        // Logs both values so a skipped branch can be traced to the state at that moment.
        Log.d("ChatOnboardingActivity", "monitorBluetoothReceiver status = $status, state = $currentState")

        when (status) {
            // Turning Bluetooth on resumes the flow only while waiting at the Bluetooth screen or
            // after a disconnect set CHECKING; during other states it is left to the enable
            // callback.
            BluetoothStatus.ENABLED -> {
                // If we're waiting for Bluetooth, proceed
                if (currentState == OnboardingState.BLUETOOTH_CHECK || currentState == OnboardingState.CHECKING) {
                    // After a disconnect moved the state to CHECKING, turning Bluetooth back on
                    // leads here and restarts the chain through checkBluetoothAndProceed.
                    checkOnboardingStatus()
                }
            }

            // Switching Bluetooth off matters only once the chat is running; earlier states are
            // driven by checkBluetoothAndProceed.
            BluetoothStatus.DISABLED -> {
                // Sets CHECKING so that a later ENABLED broadcast resumes onboarding through
                // checkOnboardingStatus.
                if (currentState == OnboardingState.COMPLETE) {
                    // Any exception from these three calls is caught and ignored, so if disconnect
                    // throws, the state and event are left unchanged.
                    try {
                        // Leaves chatInitialized true, so a later initializeApp skips restarting
                        // unless needsReinitialization reports otherwise.
                        meshService.disconnect()
                        onboardingViewModel.setOnboardingState(OnboardingState.CHECKING)
                        eventViewModel.disconnectEvent()
                    } catch (e: Exception) {

                    }

                }
            }

            // No action, since the onboarding path already shows the Bluetooth screen for
            // unsupported devices.
            BluetoothStatus.NOT_SUPPORTED -> {
            }
        }
    }

    /**
     * Called from the ENABLED broadcast; the delay gives the adapter time before its status is
     * read.
     */
    private fun checkOnboardingStatus() {
        Log.v("ChatOnboardingActivity", "Checking onboarding status, status == BluetoothStatus.ENABLED")
        // Small delay to ensure Bluetooth adapter is ready, then re-check Bluetooth
        lifecycleScope.launch {
            // The coroutine is tied to lifecycleScope, so the re-check is dropped if the activity
            // is destroyed within the second.
            delay(1000)
            checkBluetoothAndProceed()
        }
    }

    /**
     * Refreshes the manager first, copies its status into the view model, then branches on the
     * view model copy.
     */
    private fun checkBluetoothAndProceed() {
        if (ChatFeatureFlags.isDisabled()) {
            Log.w("ChatOnboardingActivity", "checkBluetoothAndProceed - disable from firebase")
            return
        }

        // Without the refresh, currentStatus could still report the state from before the
        // broadcast.
        bluetoothStatusManager.refreshStatus()
        onboardingViewModel.setBluetoothStatus(bluetoothStatusManager.currentStatus())

        when (onboardingViewModel.bluetoothStatus().value) {
            BluetoothStatus.ENABLED -> {
                // With Bluetooth on but permissions missing, nothing happens here; the permission
                // steps are reached through other paths.
                if (permissionManager.areAllPermissionsGranted()) {
                    checkBatteryOptimization()
                }
            }

            BluetoothStatus.DISABLED -> {
                Log.d("ChatOnboardingActivity", "Bluetooth disabled, showing enable screen")
                // Shows the Bluetooth screen with its spinner off before asking the system to
                // enable it.
                onboardingViewModel.setOnboardingState(OnboardingState.BLUETOOTH_CHECK)
                onboardingViewModel.setBluetoothLoading(false)
                // The outcome arrives later through handleBluetoothEnabled or
                // handleBluetoothDisabled.
                bluetoothStatusManager.requestEnableBluetooth()
            }

            // The Bluetooth screen is shown without an enable request, since there is no adapter
            // to turn on.
            BluetoothStatus.NOT_SUPPORTED -> {
                Log.e("ChatOnboardingActivity", "Bluetooth not supported")
                onboardingViewModel.setOnboardingState(OnboardingState.BLUETOOTH_CHECK)
                onboardingViewModel.setBluetoothLoading(false)
            }
        }
    }

    /**
     * Marks the attempt as user-initiated so initializeApp shows the connecting toast and starts
     * the timeout.
     */
    private fun requestBluetoothEnable() {
        initializeRequested = true
        bluetoothStatusManager.requestEnableBluetooth()
    }

    /**
     * Same flag as Bluetooth enabling; the coordinator reports back through
     * handleOnboardingComplete or handleOnboardingFailed.
     */
    private fun promptPermissions() {
        initializeRequested = true
        onboardingCoordinator.requestPermissions()
    }

    /**
     * A permanently denied permission cannot be asked for again, so the user is offered app
     * settings instead.
     */
    private fun showPermissionStep() {
        if (onboardingCoordinator.isPermanentlyDenied()) {
            ChatDialogs.showPermissionDeniedDialog(this) {
                // Confirming the denied dialog opens app settings; the result of leaving settings
                // is not observed here.
                showOnboardingStep()
            }
            return
        }
        // Re-requests every permission through the coordinator when a request is still possible.
        onboardingCoordinator.requestPermissions()
    }

    /**
     * Opens app settings without setting initializeRequested, unlike showOnboardingAfterEvent.
     */
    private fun showOnboardingStep()  {
        onboardingCoordinator.openAppSettings()
    }

    /**
     * Same call as showOnboardingStep; used as the retry action of the dialog in
     * handleOnboardingFailed.
     */
    private fun showOnboardingStepRetry() {
        onboardingCoordinator.openAppSettings()
    }

    /**
     * Called when Bluetooth is successfully enabled.
     */
    private fun handleBluetoothEnabled() {
        // Called by BluetoothStatusManager after the enable request succeeds.
        Log.d("ChatOnboardingActivity", "Bluetooth enabled by user")

        onboardingViewModel.setBluetoothLoading(false)
        // Sets the status directly rather than reading the manager, then moves to the battery
        // step.
        onboardingViewModel.setBluetoothStatus(BluetoothStatus.ENABLED)

        // Start checking battery optimization
        checkBatteryOptimization()
    }

    /**
     * Called when Bluetooth enable fails.
     */
    private fun handleBluetoothDisabled(message: String) {
        // The failure message decides the next screen: unsupported hardware ends in ERROR, a
        // message containing "Permission" leads to the permission steps, and anything else returns
        // to the Bluetooth screen.
        Log.w("ChatOnboardingActivity", "Bluetooth disabled or failed: $message")

        onboardingViewModel.setBluetoothLoading(false)
        // Re-reads the manager so an unsupported adapter is told apart from a refusal.
        onboardingViewModel.setBluetoothStatus(bluetoothStatusManager.currentStatus())

        // The NOT_SUPPORTED check comes first, so its message is shown as an error even if it
        // mentions permission.
        if (onboardingViewModel.bluetoothStatus().value == BluetoothStatus.NOT_SUPPORTED) {
            onboardingViewModel.setErrorMessage(message)
            onboardingViewModel.setOnboardingState(OnboardingState.ERROR)
        } else if (message.contains("Permission") && permissionManager.canRequestPermissions()) {
            Log.d(
                "ChatOnboardingActivity",
                "Bluetooth enable requires permissions, proceeding to permission explanation"
            )
            // The check runs after a 200 ms delay, so the two resets below happen first.
            proceedWithPermissionCheck()
            initializeRequested = false
            updateChatGroupCount(0)
            // The early return repeats the two resets at the end so every branch clears the
            // request and shows zero peers.
            return
        } else {
            // Show prompt screen with fallback option
            if (message.contains("Permission")) {
                Log.d(
                    "ChatOnboardingActivity",
                    "Bluetooth enable requires permissions, showing permission explanation"
                )
                // Permission requests are no longer possible here, so the explanation screen is
                // shown instead.
                onboardingViewModel.setOnboardingState(OnboardingState.PERMISSION_EXPLANATION)
            } else {
                onboardingViewModel.setOnboardingState(OnboardingState.BLUETOOTH_CHECK)
            }
        }
        // Clears the request so no connecting toast appears for this failed attempt, and shows
        // zero peers.
        initializeRequested = false
        updateChatGroupCount(0)
    }

    /**
     * Check battery optimization status.
     */
    private fun checkBatteryOptimization() {
        // Reached from the Bluetooth steps; each outcome either moves on to the permission check
        // or stops at the battery screen.
        Log.d("ChatOnboardingActivity", "Checking battery optimization status")

        // Checked before the skip preference, so a disabled feature stops the flow even for users
        // who skipped this step.
        if (ChatFeatureFlags.isDisabled()) {
            Log.w("ChatOnboardingActivity", "checkBatteryOptimizationAndProceed - disable from firebase")
            return
        }

        // Check if user previously skipped
        if (BatteryOptimizationPreferences.wasSkipped(this)) {
            Log.d(
                "ChatOnboardingActivity",
                "User previously skipped battery optimization, proceeding to permissions"
            )
            // Returns at once because the check itself is scheduled in a coroutine.
            proceedWithPermissionCheck()
            return
        }

        // Check current battery optimization status
        batteryOptimizationManager.refreshStatus()

        // Unsupported takes priority: a device without battery optimization support counts as
        // NOT_SUPPORTED even if the manager would also call it disabled.
        val status = when {
            !batteryOptimizationManager.isBatteryOptimizationSupported() -> BatteryOptimizationStatus.NOT_SUPPORTED
            batteryOptimizationManager.isBatteryOptimizationDisabled() -> BatteryOptimizationStatus.DISABLED
            else -> BatteryOptimizationStatus.ENABLED
        }

        // Published before branching, so the battery screen sees the status even when the flow
        // moves on.
        onboardingViewModel.setBatteryOptimizationStatus(status)

        when (status) {
            // Nothing to change when optimization is off or not supported.
            BatteryOptimizationStatus.DISABLED, BatteryOptimizationStatus.NOT_SUPPORTED -> {
                // Proceed to permission check
                proceedWithPermissionCheck()
            }

            // The flow stops here until the battery manager reports success or failure through its
            // callbacks.
            BatteryOptimizationStatus.ENABLED -> {
                // Show disable screen
                Log.d(
                    "ChatOnboardingActivity",
                    "Battery optimization enabled, showing disable screen"
                )
                // Shows the battery screen without its spinner.
                onboardingViewModel.setOnboardingState(OnboardingState.BATTERY_OPTIMIZATION_CHECK)
                onboardingViewModel.setBatteryOptimizationLoading(false)
                // Hands the manager to pendingActions so the disable request can be started from
                // there.
                pendingActions.setBatteryOptimizationManager(batteryOptimizationManager)
            }
        }
    }

    /**
     * Called when battery optimization is successfully disabled.
     */
    private fun handleBatteryOptimizationDisabled() {
        // Called by BatteryOptimizationManager after the user turns optimization off.
        Log.d("ChatOnboardingActivity", "Battery optimization disabled by user")

        onboardingViewModel.setBatteryOptimizationLoading(false)
        // Sets DISABLED directly instead of re-reading the manager.
        onboardingViewModel.setBatteryOptimizationStatus(BatteryOptimizationStatus.DISABLED)

        // Proceed to permission check
        proceedWithPermissionCheck()
        // The permission check waits 200 ms in a coroutine, so pendingActions is cleared before
        // that check runs.
        pendingActions.clear()
    }

    /**
     * Called when battery optimization disable fails.
     */
    private fun handleBatteryOptimizationFailed(message: String) {
        // Re-reads the real status, since a failed request may still have left optimization
        // disabled or unsupported.
        Log.w("ChatOnboardingActivity","Battery optimization disable failed: $message")

        onboardingViewModel.setBatteryOptimizationLoading(false)
        // Same priority as in checkBatteryOptimization: unsupported first, then disabled,
        // otherwise enabled.
        onboardingViewModel.setBatteryOptimizationStatus(
            when {
                !batteryOptimizationManager.isBatteryOptimizationSupported() -> BatteryOptimizationStatus.NOT_SUPPORTED
                batteryOptimizationManager.isBatteryOptimizationDisabled() -> BatteryOptimizationStatus.DISABLED
                else -> BatteryOptimizationStatus.ENABLED
            }
        )

        // Show prompt screen again
        onboardingViewModel.setOnboardingState(OnboardingState.BATTERY_OPTIMIZATION_CHECK)
        // Returns to the battery screen and clears the pending request and the initialized mark,
        // so the next completed attempt runs initializeApp in full.
        pendingActions.clear()
        initializeRequested = false
        chatInitialized = false
    }


    /**
     * Schedules the last check before initialization; the disabled flag is read when called, not
     * after the delay.
     */
    private fun proceedWithPermissionCheck() {
        Log.d("ChatOnboardingActivity", "Proceeding with permission check")

        if (ChatFeatureFlags.isDisabled()) {
            Log.w("ChatOnboardingActivity", "proceedWithPermissionCheck - disable from firebase")
            return
        }
        // Use a small delay to ensure UI updates
        lifecycleScope.launch {
            // The 200 ms delay lets the previous screen update before the state changes again.
            delay(200)

            // Check if user has existing permissions (existing user scenario)
            if (permissionManager.areAllPermissionsGranted()) {
                // All permissions granted skips the explanation screen and starts initialization
                // directly.
                Log.d("ChatOnboardingActivity", "Existing user with permissions, initializing app")
                // Existing user - skip explanation, go straight to initialization
                onboardingViewModel.setOnboardingState(OnboardingState.INITIALIZING)
                // initializeRequested is not set on this path, so no toast unless a user request
                // was already pending.
                initializeApp()
            } else {
                Log.d("ChatOnboardingActivity", "Existing user missing permissions, showing explanation")
                // Missing permissions stop here; the explanation screen continues the flow from
                // the UI.
                onboardingViewModel.setOnboardingState(OnboardingState.PERMISSION_EXPLANATION)
            }
        }
    }

    /**
     * Called when onboarding completes successfully.
     */
    private fun handleOnboardingComplete() {
        // Tracked before the feature check, so the event is recorded even when initialization is
        // then cancelled.
        analyticsHelper?.track(
            AnalyticsEvents.PermissionStatusEvents.bluetoothPermissionStatus("allowed")
        )

        Log.d(
            "ChatOnboardingActivity",
            "Onboarding completed, checking Bluetooth and Location before initializing app"
        )

        // Also reached from the OnboardingBitChatRelay batch, so the feature check guards both
        // sources.
        if (ChatFeatureFlags.isDisabled()) {
            Log.w("ChatOnboardingActivity", "Onboarding completed - disable from firebase")
            return
        }

        // Read without refreshStatus, unlike checkBluetoothAndProceed, so the manager's last known
        // status is used.
        val bluetoothStatus = bluetoothStatusManager.currentStatus()

        // Check Bluetooth and battery optimization
        val batteryOptimizationStatus = when {
            !batteryOptimizationManager.isBatteryOptimizationSupported() -> BatteryOptimizationStatus.NOT_SUPPORTED
            batteryOptimizationManager.isBatteryOptimizationDisabled() -> BatteryOptimizationStatus.DISABLED
            else -> BatteryOptimizationStatus.ENABLED
        }

        // Bluetooth is checked before battery, so a user with both off sees the Bluetooth screen
        // first.
        if (bluetoothStatus != BluetoothStatus.ENABLED) {
            Log.d(
                "ChatOnboardingActivity",
                "Permissions granted, but Bluetooth still disabled. Showing Bluetooth enable screen."
            )
            onboardingViewModel.setBluetoothStatus(bluetoothStatus)
            onboardingViewModel.setOnboardingState(OnboardingState.BLUETOOTH_CHECK)
            onboardingViewModel.setBluetoothLoading(false)
            // Only the Bluetooth branch clears the request; the battery branch below leaves it set
            // for the next initializeApp.
            initializeRequested = false
            return
        }

        // Optimization still on blocks initialization; the battery callbacks continue the flow
        // from here.
        if (batteryOptimizationStatus == BatteryOptimizationStatus.ENABLED) {
            Log.d(
                "ChatOnboardingActivity",
                "Permissions granted, but battery optimization still enabled. Showing battery optimization screen."
            )
            onboardingViewModel.setBatteryOptimizationStatus(batteryOptimizationStatus)
            onboardingViewModel.setOnboardingState(OnboardingState.BATTERY_OPTIMIZATION_CHECK)
            onboardingViewModel.setBatteryOptimizationLoading(false)
            // Hands the manager to pendingActions again for the disable request.
            pendingActions.setBatteryOptimizationManager(batteryOptimizationManager)
            return
        }

        // Bluetooth enabled and battery optimization off - proceed with initialization
        Log.d(
            "ChatOnboardingActivity",
            "Both Bluetooth and Location services are enabled, proceeding to initialization"
        )
        // Published before initializeApp, whose own COMPLETE state comes after its delays.
        onboardingViewModel.setOnboardingState(OnboardingState.INITIALIZING)
        initializeApp()
    }

    /**
     * Initialize the app chat system after onboarding is complete.
     */
    private fun initializeApp() {
        // Runs synchronously up to the guards, then finishes initialization in a coroutine, so the
        // state becomes COMPLETE about 1.5 seconds later.
        Log.d("ChatOnboardingActivity", "Starting app initialization trigger = $initializeRequested")

        // The feature check comes before the toast, so a disabled feature shows nothing.
        if (ChatFeatureFlags.isDisabled()) {
            Log.w("ChatOnboardingActivity", "Canceling app initialization - disable from firebase")
            return
        }

        // Only user-started attempts get feedback: any earlier toast is cancelled, a new one is
        // shown, and the timeout is restarted.
        if (initializeRequested) {
            toast?.cancel()
            toast = null
            lifecycleScope.launch {
                // The toast is built inside a coroutine, so the reference is assigned slightly
                // after this method returns.
                toast = Toast.makeText(
                    this@ChatOnboardingActivity,
                    R.string.chat_connecting,
                    Toast.LENGTH_LONG
                )

                // LENGTH_LONG keeps it on screen for the connecting phase unless peers appear and
                // cancel it.
                toast?.show()
            }

            // Cancelling the previous timeout makes repeated requests restart the 6 second window
            // rather than stack dialogs.
            timeoutJob?.cancel()

            // If no peers are counted within 6 seconds, checkChatGroupButtonVisibility never
            // cancels this job and the timeout dialog shows.
            timeoutJob = lifecycleScope.launch {
                delay(6000)
                ChatDialogs.showConnectionTimeout(this@ChatOnboardingActivity)
            }
        }

        // Cleared before the early returns so a later non-user call does not replay the toast.
        initializeRequested = false

        // Skip if chat already initialized
        if (chatInitialized && !eventViewModel.needsReinitialization()) {
            // A running chat is not started twice unless the event view model asks for
            // reinitialization.
            return
        }

        // Mark as initialized before starting to prevent duplicate calls
        chatInitialized = true

        // The chat still counts as initialized, so later calls also return early unless
        // reinitialization is needed.
        if (ChatFeatureFlags.isMeshDisabled()) {
            return
        }

        // Launched on lifecycleScope, so destroying the activity cancels initialization midway.
        lifecycleScope.launch {
            try {
                // Small delay to ensure permissions are fully registered
                delay(1000)
                // Runs after the one-second wait that lets newly granted permissions take effect.
                Log.d("ChatOnboardingActivity", "Permissions verified, initializing chat system")

                // Initialize PoW preferences
                BitchatInitializer.initialize(application)
                // Both initializers receive the activity context on each run of this coroutine.
                PowPreferences.init(this@ChatOnboardingActivity)
                // The Nostr relay manager is initialized next, before any permission re-check.
                Log.d("ChatOnboardingActivity", "PoW preferences initialized")

                // Initialize Nostr relay manager
                NostrRelayManager.initialize(this@ChatOnboardingActivity)

                // Start mesh service
                if (!permissionManager.areAllPermissionsGranted()) {
                    // Permissions are re-checked after the delay because they may have been
                    // revoked in settings.
                    Log.w(
                        "ChatOnboardingActivity",
                        "Permissions revoked during initialization: ${permissionManager.getMissingPermissions()}"
                    )
                    // chatInitialized stays true after this path, so a later call returns early
                    // unless reinitialization is needed.
                    handleOnboardingFailed(
                        "Some permissions were revoked. Please grant all permissions to continue."
                    )
                    // Ends the coroutine without starting the mesh.
                    return@launch
                }

                // The delegate is set before starting so mesh events from the first moment reach
                // chatViewModel.
                meshService.setDelegate(chatViewModel)
                // An exception here is caught below and reported through handleOnboardingFailed.
                meshService.startServices()

                // Tracks the start with the current event id and the peer count known so far.
                analyticsHelper?.track(
                    AnalyticsEvents.PermissionStatusEvents.liveChatStart(
                        eventViewModel.currentEvent()?.id,
                        (chatViewModel.connectedPeers().value as? List<*>)
                            ?.size
                    )
                )

                // Logged before the half-second settling delay.
                Log.d("ChatOnboardingActivity", "Mesh service started successfully")

                // Small delay to ensure mesh service is stable
                delay(500)

                // Final UI updates
                Log.d("ChatOnboardingActivity", "App initialization complete")

                // Collectors of the state now see COMPLETE; onPause, onResume and onDestroy act on
                // the mesh only in this state.
                onboardingViewModel.setOnboardingState(OnboardingState.COMPLETE)

                // Refreshes the button count right away instead of waiting for the peer observers.
                checkChatGroupButtonVisibility()
            } catch (e: Exception) {
                // Cancellation is rethrown so a destroyed activity is not reported as a failed
                // initialization.
                if (e is CancellationException) throw e
                // Any other failure is logged and reported through handleOnboardingFailed.
                Log.e("ChatOnboardingActivity", "Failed to initialize app", e)
                // The exception message becomes part of the error text.
                handleOnboardingFailed(
                    "Failed to initialize the app: ${e.message}"
                )
            }
        }
    }

    /**
     * True if any clause holds, and each clause checks isInitialized so this returns false before
     * setup. With permissions missing but not permanently denied, the first clause already makes
     * it true.
     */
    fun isOnboardingSatisfied(): Boolean =
        (::onboardingCoordinator.isInitialized && !onboardingCoordinator.isPermanentlyDenied()) ||
            (::permissionManager.isInitialized && permissionManager.hasCorePermissions()) ||
            (::permissionManager.isInitialized && permissionManager.areAllPermissionsGranted())

    /**
     * Called when onboarding fails.
     */
    private fun handleOnboardingFailed(message: String) {
        // Tracks denied when the coordinator reports permanent denial, otherwise undetermined.
        if (onboardingCoordinator.isPermanentlyDenied()) {
            analyticsHelper?.track(
                AnalyticsEvents.PermissionStatusEvents.bluetoothPermissionStatus("denied")
            )
        } else {
            analyticsHelper?.track(
                AnalyticsEvents.PermissionStatusEvents.bluetoothPermissionStatus("undetermined")
            )
        }

        // The message is also stored in the view model for the error screen.
        Log.e("ChatOnboardingActivity", "Onboarding failed: $message")

        onboardingViewModel.setErrorMessage(message)
        // ERROR is published before any dialog so the screen reflects the failure first.
        onboardingViewModel.setOnboardingState(OnboardingState.ERROR)

        // When permissions cannot be requested again, the user is offered app settings through
        // showOnboardingStepRetry.
        if (!permissionManager.canRequestPermissions()) {
            ChatDialogs.showPermissionDeniedDialog(this) {
                showOnboardingStepRetry()
            }
        }

        // Runs whether or not the dialog was shown.
        navigateToChat()
        // Cleared last, after the subclass has been told to navigate.
        initializeRequested = false
    }

    /**
     * Called when onboarding state changes.
     */
    private fun onOnboardingStateChanged(state: OnboardingState) {
        // Only logs here; other states need no handling in this class.
        when (state) {
            OnboardingState.COMPLETE -> {
                Log.d("ChatOnboardingActivity", "Onboarding completed - app ready")
            }

            OnboardingState.ERROR -> {
                Log.e("ChatOnboardingActivity", "Onboarding error state reached")
            }

            else -> {
                // Other states don't need special handling in base implementation
            }
        }
    }

    /**
     * Sets the nickname and the event channel before the chat dialog opens.
     */
    private fun joinChat(name: String) {
        Log.v("ChatOnboardingActivity", "joinChatWithName = $name")
        chatViewModel.setNickname(name)
        chatViewModel.setChannel(eventViewModel.eventChannel())
        Log.i("ChatOnboardingActivity", "chatViewModel = $chatViewModel")
        // The callback stops the mesh when the user leaves the chat; initLayout attaches the same
        // callback to a recreated fragment.
        ChatOnboardingDialogFragment.show(this) {
            stopMeshServices()
        }
    }

    /**
     * A saved non-empty name joins at once; otherwise the user is asked for one.
     */
    private fun joinSavedChat() {
        val savedName = AppPreferences.getInstance().getChatName()
        if (!savedName.isNullOrEmpty()) {
            joinChat(savedName)
            return
        }
        // The entered name goes through saveChatName before joining.
        ChatDialogs.showChatNameDialog(this) { name ->
            saveChatName(name)
        }
    }

    /**
     * Null or empty input stores nothing and does not join, so dismissing the name dialog leaves
     * the chat closed.
     */
    private fun saveChatName(name: String?) {
        if (!name.isNullOrEmpty()) {
            AppPreferences.getInstance().setChatName(name)
            joinChat(name)
        }
    }

    /**
     * Starts loading upcoming events at once, then starts onboarding 2.5 seconds later and may ask
     * for Bluetooth.
     */
    private fun checkUpcomingEvents() {
        Log.w("ChatOnboardingActivity", "nextCheckFlowUpcomingEvents")
        lifecycleScope.launch {
            // The delay lets the upcoming-events load started at the end of this method run before
            // the count is read.
            delay(2500)
            // Runs on every call after the delay, before the Bluetooth check.
            onboardingCoordinator.startOnboarding()

            // Only a user with all permissions, Bluetooth off and at least one upcoming event gets
            // the Bluetooth dialog; with zero events nothing is shown.
            if (permissionManager.areAllPermissionsGranted() &&
                !bluetoothStatusManager.isBluetoothEnabled() &&
                eventViewModel.upcomingEventCount() > 0
            ) {
                // Confirming requests Bluetooth without setting initializeRequested, so no
                // connecting toast follows.
                ChatDialogs.showBluetoothDialog(this@ChatOnboardingActivity) {
                    bluetoothStatusManager.requestEnableBluetooth()
                }
            }
        }
        // Runs before the delayed block, so the load starts first.
        eventViewModel.loadUpcomingEvents()
    }

    /**
     * Sets initializeRequested before opening settings so the eventual initialization shows the
     * connecting toast.
     */
    private fun showOnboardingAfterEvent() {
        initializeRequested = true
        onboardingCoordinator.openAppSettings()
    }

    /**
     * Stops at the first unmet requirement in order: permanent denial, missing permissions, then
     * Bluetooth off.
     */
    private fun showNextFlowAtEvent() {
        try {
            // Permanent denial goes to app settings through showOnboardingAfterEvent.
            if (onboardingCoordinator.isPermanentlyDenied()) {
                ChatDialogs.showPermissionDeniedDialog(this) {
                    showOnboardingAfterEvent()
                }
                return
            }

            if (!permissionManager.areAllPermissionsGranted()) {
                // The extra true argument is passed only on this path; confirming starts
                // promptPermissions, which marks the attempt as user-requested.
                ChatDialogs.showPrePermissionDialog(this, { promptPermissions() }, true)
                return
            }

            // With permissions granted but Bluetooth off, the dialog leads to
            // requestBluetoothEnable.
            if (!bluetoothStatusManager.isBluetoothEnabled()) {
                ChatDialogs.showBluetoothDialog(this) {
                    requestBluetoothEnable()
                }
                return
            }

            // Everything is ready, so onboarding starts with the request flag set.
            initializeRequested = true
            onboardingCoordinator.startOnboarding()
        } catch (e: Exception) {
            // Errors from the dialogs or the coordinator are logged and otherwise ignored.
            Log.w("ChatOnboardingActivity", "nextShowFlowAtEvent error: $e")
        }
    }

    /**
     * Sets the active event, then runs the onboarding flow before recording the RSVP.
     */
    private fun rsvpToEvent(event: EventStub) {
        eventViewModel.setActiveEventId(event.id)
        showNextFlowAtEvent()
        // The RSVP is recorded as ATTENDING through the event view model's helper.
        eventViewModel.rsvpHelper().rsvpEvent(this, event, RsvpStatus.ATTENDING)
    }

    /**
     * Leaving only updates the event state; it does not stop the mesh services.
     */
    private fun leaveEvent(event: EventStub) {
        eventViewModel.setActiveEventId(event.id)
        eventViewModel.disconnectEvent()
    }

    /**
     * The event is stored first so the dialog callbacks and analytics read the same event.
     */
    private fun showEventPrompt(event: EventStub) {
        eventViewModel.setCurrentEvent(event)
        // The two lambdas attend or leave this event.
        ChatDialogs.showEventAlert(this, event, { rsvpToEvent(event) }, { leaveEvent(event) })
    }

    /**
     * Public entry for a live chat action: it joins directly when peers are connected, otherwise
     * it runs the onboarding flow.
     */
    fun onLiveChatAction(event: EventStub) {
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Stored before counting so later analytics use this event's id.
        eventViewModel.setCurrentEvent(event)
        // Live Chat Connected - join chat
        val count = (chatViewModel.connectedPeers().value as? List<*>)
            ?.size ?: 0

        // A null or non-list peer value counts as 0 and runs the onboarding flow.
        Log.d("ChatOnboardingActivity", "liveChatActions connected=$count")

        // One connected peer is enough to skip onboarding and join.
        if (count > 0) {
            joinSavedChat()
        } else {
            // Reuses the same gated flow as attending an event.
            showNextFlowAtEvent()
        }
    }

    /**
     * Counts the connected peers again for the chat group button; nothing before the chat is set
     * up.
     */
    fun refreshChatCountInternal() {
        // Checking meshService also means setupManagers ran, so the refresh does not reach an
        // unset manager.
        if (!ChatFeatureFlags.isAvailable(this) || !::meshService.isInitialized) return
        // Recomputes the count for the chat group button.
        checkChatGroupButtonVisibility()
    }

    /**
     * The chat group button joins the chat under the saved name, or asks for one.
     */
    fun openChatGroupInternal() {
        // The public button entry shares joinSavedChat with the auto-join path.
        if (!ChatFeatureFlags.isAvailable(this)) return
        // The name dialog shows when no name is saved.
        joinSavedChat()
    }

    /**
     * True while the user has an upcoming RSVP to an event with a live chat.
     */
    fun hasPendingRsvpInternal(): Boolean =
        DatabaseHelper.getInstance(this).getMyUpcomingRsvps()?.any { ChatPermissions.isAllowed(it) } == true

    /**
     * Reports the peer count for the chat group button and finishes a pending user-requested
     * connection.
     */
    private fun checkChatGroupButtonVisibility() {
        // A disabled feature leaves the button count unchanged.
        if (ChatFeatureFlags.isDisabled()) return
        // geohashCount holds the peer list size and stays 0 unless chat is enabled, the mesh is
        // allowed, Bluetooth is on and the button is not hidden.
        var geohashCount = 0
        // All four conditions must hold; any one failing reports 0 peers.
        if (ChatFeatureFlags.isChatEnabled() && !ChatFeatureFlags.isMeshDisabled() &&
            bluetoothStatusManager.isBluetoothEnabled() && !ChatFeatureFlags.isChatButtonHidden()
        ) {
            // A null or non-list value also gives 0.
            geohashCount = (chatViewModel.connectedPeers().value as? List<*>)
                ?.size ?: 0
        }

        // Logs the count before acting on it.
        Log.d("ChatOnboardingActivity", "checkChatGroupButtonVisibility = $geohashCount")

        // Example: a user-requested start opens the 6 second window, two peers appear after 3
        // seconds, so the chat is joined, the timeout and toast are cancelled and 2 is reported.
        if (geohashCount > 0) {
            // An active timeout means the user asked to connect, so the chat opens as soon as a
            // peer is found.
            if (timeoutJob?.isActive == true) {
                joinSavedChat()
            }
            // Cancelled even when no request was pending, so an old timeout cannot fire later.
            timeoutJob?.cancel()
            // Cancels the connecting toast.
            toast?.cancel()
        }

        // Runs in every case, including with a count of 0.
        updateChatGroupCount(geohashCount)
    }

    /**
     * Stop mesh services when user confirms leaving the chat.
     */
    private fun stopMeshServices() {
        // The button count is refreshed before the services stop.
        checkChatGroupButtonVisibility()
        // The analytics, stop and disconnect run in order; an exception skips the remaining steps
        // and is only logged.
        try {
            // Tracks the stop with the peer count from before shutdown.
            analyticsHelper?.track(
                AnalyticsEvents.PermissionStatusEvents.liveChatStop(
                    eventViewModel.currentEvent()?.id,
                    (chatViewModel.connectedPeers().value as? List<*>)
                        ?.size
                )
            )
            // The onboarding state is left as is, so it may still read COMPLETE afterwards.
            meshService.stopServices()
            // The event is disconnected after the mesh stops.
            eventViewModel.disconnectEvent()
            // Logged only when all steps finish.
            Log.d("ChatOnboardingActivity", "Thanks - Mesh services stopped")
        } catch (e: Exception) {
            // Logs the message without the stack trace.
            Log.w("ChatOnboardingActivity", "Thanks - Error stopping mesh services: ${e.message}")
        }
    }

    /**
     * super runs first; an unavailable feature skips all cleanup, as nothing was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this check the lateinit managers below could be unset.
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Cleanup mesh connection on destroy
        if (AppPreferences.getInstance().isLoggedOut()) {
            // Resetting this flag lets the pre-permission dialog be queued again.
            PreferenceStore.getInstance().setPrePermissionShown(false)
            // Sets the connected-since value back to zero.
            PreferenceStore.getInstance().setConnectedSince(0L)
            // chatViewModel is lazy and its factory reads meshService, so this check keeps the
            // first access from throwing.
            if (::meshService.isInitialized) {
                try {
                    // Failure to send the leave message is logged and does not stop the remaining
                    // cleanup.
                    chatViewModel.sendUserLeft()
                } catch (e: Exception) {
                    // Logged at error level.
                    Log.e("ChatOnboardingActivity", "sendUserLeftWhenLogout onDestroy: " + e.message)
                }
            }
        }

        // The mesh is stopped only when initialization reached COMPLETE; an initialization still
        // in its delays is cancelled with lifecycleScope instead.
        if (onboardingViewModel.onboardingState().value == OnboardingState.COMPLETE) {
            try {
                // Here the stop happens before tracking, the reverse of stopMeshServices.
                meshService.stopServices()
                analyticsHelper?.track(
                    AnalyticsEvents.PermissionStatusEvents.liveChatStop(
                        eventViewModel.currentEvent()?.id,
                        (chatViewModel.connectedPeers().value as? List<*>)
                            ?.size
                    )
                )
                // Logged only on success.
                Log.d("ChatOnboardingActivity", "Mesh services stopped successfully")
            } catch (e: Exception) {
                // Errors are logged and cleanup continues.
                Log.w("ChatOnboardingActivity", "Error stopping mesh services in onDestroy: ${e.message}")
            }
        }
        // Null when observation was never set up, as when the feature was disabled at launch.
        bluetoothStateReceiver?.let {
            // Unregisters on the activity, the same context passed to registerStateReceiver.
            this.unregisterReceiver(it)
        }
        // Dismissed last so no chat dialog outlives the activity.
        ChatDialogs.dismiss()
    }

    /**
     * foregroundState is set before the feature check, so relayed onboarding requests are buffered
     * while paused in every case.
     */
    override fun onPause() {
        // Relayed onboarding requests are held from now until foregroundState turns true again.
        foregroundState.accept(false)
        // super runs after the flag is set.
        super.onPause()
        // The mesh is only told about the background once the chat runs.
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Before COMPLETE the mesh may not be started, so it is left alone.
        if (onboardingViewModel.onboardingState().value == OnboardingState.COMPLETE) {
            // Both the connection manager and the view model get the background flag.
            meshService.connectionManager().setAppInBackground(true)
            // Kept in step with the connection manager.
            chatViewModel.setAppInBackground(true)
        }
    }

    /**
     * Restores foreground mode and re-checks Bluetooth, which may have been turned off while
     * paused.
     */
    override fun onResume() {
        // super runs first here, unlike onPause.
        super.onResume()
        // Returns before foregroundState is set, so with the feature unavailable buffered requests
        // are never released.
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Only a running chat needs its foreground mode restored.
        if (onboardingViewModel.onboardingState().value == OnboardingState.COMPLETE) {
            // Restores foreground mode on the connection manager and the view model.
            meshService.connectionManager().setAppInBackground(false)
            chatViewModel.setAppInBackground(false)

            // Bluetooth may have been turned off while the activity was paused.
            val bluetoothStatus = bluetoothStatusManager.currentStatus()
            // Any status other than ENABLED, including NOT_SUPPORTED, returns to the Bluetooth
            // screen.
            if (bluetoothStatus != BluetoothStatus.ENABLED) {
                // Logged at warn level.
                Log.w("ChatOnboardingActivity", "Bluetooth disabled while app was backgrounded")
                // Publishes the new status with the screen change.
                onboardingViewModel.setBluetoothStatus(bluetoothStatus)
                // Leaves COMPLETE, so the next resume skips this block and reaches
                // foregroundState.
                onboardingViewModel.setOnboardingState(OnboardingState.BLUETOOTH_CHECK)
                onboardingViewModel.setBluetoothLoading(false)
                // Returning here skips foregroundState, so buffered onboarding requests stay held
                // until a later resume.
                return
            }
        }
        // Releases any onboarding requests buffered while paused.
        foregroundState.accept(true)
    }

    /**
     * After logout the pre-permission flag is reset on each stop, not only on destroy.
     */
    override fun onStop() {
        // super runs before the checks.
        super.onStop()
        // An unavailable feature skips the reset.
        if (!ChatFeatureFlags.isAvailable(this)) return
        // Only logged-out users are affected.
        if (AppPreferences.getInstance().isLoggedOut()) {
            // Lets the pre-permission dialog be queued again for the next user.
            PreferenceStore.getInstance().setPrePermissionShown(false)
        }
    }

    // Emits whether the activity is in the foreground
    private val foregroundState = StateRelays.create(false)

    companion object
}
