/*
 * Asks for notification permission during onboarding, with a subheader naming the first
 * recommended artist and the saved location. onResume checks that notifications are on, both
 * globally and on every channel. If they are, it calls flow.onReset, so the page hands off
 * whenever it becomes visible with notifications already enabled, including after the permission
 * dialog closes. Enable creates the notification channels and requests POST_NOTIFICATIONS only
 * while it is denied. The result handler updates the device record on the io scheduler when the
 * saveNotificationToken preference is false. Not now also calls flow.onReset.
 */
package com.elvavik.activity.onboarding

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.database.DatabaseHelper
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.service.NotificationBuilderService
import unnamed.ActionDirections
import unnamed.RxSchedulers
import unnamed.BitApiClient
import unnamed.BitPreferences
import unnamed.Log2

internal class OnboardingNotificationPage : BaseOnboardingChildFragment() {

    /**
     * Registered in a property initializer because the launcher must exist before the fragment
     * reaches the created state.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    override fun getScreenName(): String {
        return "Onboarding - Notification Permission"
    }

    override fun getLayoutResId() = R.layout.fragment_onboarding_notifications

    override val progress: Int get() = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast accepts a missing host, but it throws if the host is not a
        // BaseActivity.
        mActivity = activity as BaseActivity?
    }

    override fun onResume() {
        super.onResume()
        val notificationManager = NotificationManagerCompat.from(requireContext())
        val hasNotificationsEnabled = hasNotificationsEnabled(notificationManager)
        Log2.logDebug(TAG, "Notification enabled: $hasNotificationsEnabled")
        if (hasNotificationsEnabled) {
            flow.onReset(baseActivity, this)
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) = Unit

    override fun initLayout(savedInstanceState: Bundle?) {
        val enableButton = requireViewById<Button>(R.id.fon_primary_button)
        val rejectButton = requireViewById<Button>(R.id.fon_secondary_button)
        val subHeader = requireViewById<TextView>(R.id.fon_subheader)
        val userLocation = AppPreferences.peekInstance().location

        val recommendedArtists = DatabaseHelper.getInstance(requireContext())
            .recommendedArtists
        // With an empty recommendation list, the subheader uses the fixed name instead, so it
        // always has an artist to show.
        val firstArtist = if (recommendedArtists.isNotEmpty()) {
            recommendedArtists[0].artistStub.name
        } else {
            // placeholder artist name
            "Arianna Grande"
        }
        // The format string takes the artist first and the location second.
        subHeader.text = getString(R.string.enable_alerts_for_when_artist_comes_to_city, firstArtist, userLocation)

        rejectButton.setOnClickListener { onNotNowClicked(it) }
        enableButton.setOnClickListener { onEnableClicked(it) }
    }

    private fun onPermissionResult(granted: Boolean) {
        // Success is ignored and a failure is only logged at debug level.
        if (!BitPreferences.getExistingInstance().saveNotificationToken) {
            BitApiClient.fromContext(requireContext())
                .updateDeviceRx()
                .subscribeOn(RxSchedulers.io())
                .subscribe({}, { e -> Log2.logDebug(TAG, "Device update failed: ${e.message}") })
        }
    }

    /**
     * For example, with notifications enabled globally on API 26+, one channel at IMPORTANCE_NONE
     * makes this false. With no channels at all, all() on the empty list gives true.
     */
    fun hasNotificationsEnabled(notificationManager: NotificationManagerCompat): Boolean {
        return if (!notificationManager.areNotificationsEnabled()) {
            // if global notifications are disabled
            false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // if notifications are disabled on specific channels
            notificationManager.notificationChannels.all { it.importance != NotificationManager.IMPORTANCE_NONE }
        } else {
            // already checked the global, have to assume it's enabled
            true
        }
    }

    private fun onEnableClicked(view: View) {
        NotificationBuilderService.createNotificationChannels(requireContext())
        // If the permission is already granted, enable only creates the channels, so neither
        // onPermissionResult nor the device update runs.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_DENIED
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun onNotNowClicked(view: View) {
        flow.onReset(baseActivity, this)
    }

    companion object {

        private val TAG = OnboardingNotificationPage::class.java.simpleName

        fun createNavDirections(): NavDirections =
            ActionDirections(R.id.action_onboarding_to_onboardingNotificationFragment)
    }
}
