/*
 * A full-screen dialog shows the onboarding Compose screen for the chat session that the host
 * activity shares, and raises an RSVP prompt either when the active event's estimated end time
 * passes or when the device is shaken. onCreateView enters onboarding and starts the end-time
 * timer, and onDestroyView exits onboarding, cancels that timer and logs the leave. onResume and
 * onPause register and unregister the shake listener and set or clear the secure-window flag.
 * onStart sizes the dialog window and paints its gradient. Both triggers lead to
 * showOnboardingIfReady, which shows the prompt, stores the prompt time, runs the callback and
 * records an RSVP.
 */
package com.elvavik.library.bitchat.clean.presentation.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.preference.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AndroidUiUtils
import unnamed.AnalyticsEvents
import unnamed.BitChatActions
import unnamed.ChatOnboardingContent
import unnamed.ChatOnboardingViewModel
import unnamed.ChatSessionViewModel
import unnamed.DateFormatter
import unnamed.DialogStyles
import unnamed.OnboardingNavigator
import unnamed.ResourceIds10
import unnamed.RsvpStatus
import unnamed.ShakeDetector

@AndroidEntryPoint
class ChatOnboardingDialogFragment : Hilt_ChatOnboardingDialogFragment() {

    companion object {
        /**
         * The callback lives only in a field and is not put in the fragment's arguments.
         */
        fun show(activity: BaseActivity, onRsvp: Runnable) {
            val fragment = ChatOnboardingDialogFragment()
            fragment.onRsvpCallback = onRsvp
            fragment.show(activity.supportFragmentManager, "ChatOnboardingDialogFragment")
        }
    }

    @Inject
    lateinit var bitChatActions: BitChatActions

    /**
     * Both view models are scoped to the host activity, so the dialog shares their state with the
     * activity and other fragments and does not own it.
     */
    private val chatViewModel: ChatSessionViewModel by activityViewModels()
    private val eventViewModel: ChatOnboardingViewModel by activityViewModels()

    /**
     * Both are filled in onResume, and only when shaking is enabled and an event is active;
     * otherwise they stay null.
     */
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null

    /** Set by show, and again by the host activity when the system recreates the chat. */
    var onRsvpCallback: Runnable? = null
    /**
     * The listener is lazy, so onResume registers and onPause unregisters the same instance; a new
     * instance each time would never match for unregistering.
     */
    private val shakeListener by lazy { ShakeDetector { showOnboardingIfReady() } }
    /**
     * lifecycleScope belongs to the fragment and outlives its view, so onDestroyView has to cancel
     * this job itself.
     */
    private var autoDismissJob: Job? = null

    @Composable
    private fun ComposableOnboardingDialog() {
        AppTheme {
            ChatOnboardingContent.OnboardingScreen(chatViewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogStyles.fullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("ChatOnboardingDialogFragment", "chatViewModel = $chatViewModel")

        val composeView = androidx.compose.ui.platform.ComposeView(requireContext()).apply {
             setContent {
                 ComposableOnboardingDialog()
             }
        }

        // The check keeps repeated view creation from entering onboarding twice; onDestroyView
        // runs the matching exit check.
        if (chatViewModel.shouldEnterOnboarding()) {
            chatViewModel.enterOnboarding()
        }

        // Show the RSVP prompt once the estimated end time has passed
        val endTime = DateFormatter.getEstimatedEnd(eventViewModel.activeEvent)
        if (endTime != null) {
            // For example, an end 30 minutes from now gives a delay of 1,800,000 ms. If the end is
            // unknown or already past, no timer starts and only a shake can trigger the prompt.
            val timeDiff = endTime.toLong() - System.currentTimeMillis()
            if (timeDiff > 0) {
                autoDismissJob = lifecycleScope.launch {
                    delay(timeDiff)
                    showOnboardingIfReady()
                }
            }
        }
        
        // Tracking
        (activity as? BaseActivity)?.analyticsHelper?.track(
            AnalyticsEvents.PermissionStatusEvents.liveChatJoined(
                eventViewModel.activeEvent?.id,
                chatViewModel.participants().value?.size
            )
        )

        return composeView
    }

    private fun showOnboardingIfReady() {
        // A timer or a shake can fire after the fragment has left its activity, so the method
        // stops here in that case.
        if (!isAdded || isDetached) return
        
        val event = eventViewModel.activeEvent ?: return
        
        val hostActivity = (activity as? BaseActivity) ?: return
        // Each of the three actions closes this dialog. The first opens the rating screen when
        // trackedStatus is 1, and otherwise follows the artist and opens the artist page. The
        // second only opens the artist page.
        OnboardingNavigator.showRsvpPrompt(hostActivity, event, chatViewModel.onboardingConfig(),
            {
                val stub = event
                if (stub.artistStub?.trackedStatus == 1) {
                    bitChatActions.openEventRating(hostActivity, stub.id, stub)
                } else {
                    bitChatActions.followArtist(stub.artistId)
                    bitChatActions.openArtistDetail(hostActivity, stub.artistId, stub.artistStub)
                }
                dismiss()
            },
            {
                 val stub = event
                 bitChatActions.openArtistDetail(hostActivity, stub.artistId, stub.artistStub)
                 dismiss()
            },
            { dismiss() }
        )

        // These steps run right after the prompt is shown, not after the user picks an option.
        AppPreferences.peekInstance().rsvpStore.setLastPromptTime(System.currentTimeMillis())
        onRsvpCallback?.run()
        eventViewModel.bitChatActions.rsvpEvent(hostActivity, event, RsvpStatus.WENT)
    }

    override fun onDestroyView() {
        if (chatViewModel.shouldExitOnboarding()) {
            chatViewModel.exitOnboarding()
        }
        // Cancelling stops a pending prompt from firing once the view is gone.
        autoDismissJob?.cancel()
        
        (activity as? BaseActivity)?.analyticsHelper?.track(
            AnalyticsEvents.PermissionStatusEvents.liveChatLeft(
                eventViewModel.activeEvent?.id,
                chatViewModel.participants().value?.size
            )
        )
        
        // super is called last, so the exit and tracking above still run while the fragment is
        // attached to its activity.
        super.onDestroyView()
    }

    override fun onPause() {
        val window = activity?.window
        // The host activity's window gets its flag cleared on pause, and onResume adds it back
        // when screenshots are not allowed.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onPause()
        if (AppPreferences.peekInstance().calendarSync.getShakeThanks() && eventViewModel.activeEvent != null) {
            sensorManager?.unregisterListener(shakeListener)
        }
    }

    override fun onResume() {
        super.onResume()

        if (!AppPreferences.peekInstance().calendarSync.getChatAllowScreenshot()) {
            val window = activity?.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        if (AppPreferences.peekInstance().calendarSync.getShakeThanks() && eventViewModel.activeEvent != null) {
            sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

            // Devices with no accelerometer skip shake detection.
            if (accelerometer != null) {
                sensorManager?.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            // From API 30 the window is not resized for the keyboard. Together with
            // setDecorFitsSystemWindows(false), the content draws behind the system bars and has
            // to handle insets itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }

            WindowCompat.setDecorFitsSystemWindows(window, false)

            val endColor = ContextCompat.getColor(requireActivity(), ResourceIds10.thirdResId)
            val appBarColor = ContextCompat.getColor(requireActivity(), ResourceIds10.secondResId)
            val bkgColor = ContextCompat.getColor(requireActivity(), ResourceIds10.firstResId)
            // Four evenly spaced stops put the app bar colour over the top third, a blend over the
            // middle third and the background over the bottom third.
            val colors = intArrayOf(
                appBarColor, appBarColor, bkgColor, bkgColor
            )
            val gradientDrawable = GradientDrawable()
            gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            gradientDrawable.colors = colors
            // The last argument is true only when the background colour equals the third colour.
            AndroidUiUtils.setWindowBackground(window, gradientDrawable, false, bkgColor == (endColor and 0xFFFFFFFF.toInt()))

            // The flag is set on the dialog's own window here, while onResume sets it on the
            // activity's window.
            if (!AppPreferences.peekInstance().calendarSync.getChatAllowScreenshot()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
