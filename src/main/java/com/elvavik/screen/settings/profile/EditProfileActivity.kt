/*
 * Hosts a Compose screen for editing the profile name, chat name and email, reading each field and
 * the loading flag from the view model's state and sending edits and the save action back to its
 * methods. While the activity is resumed, an accelerometer listener is registered, and a shake
 * opens a dialog with the user id. The listener is registered in onResume and removed in onPause.
 * Toast messages and navigation events from the view model are collected in onViewCreated and
 * handled here.
 */
package com.elvavik.screen.settings.profile

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.elvavik.R
import dagger.hilt.android.AndroidEntryPoint
import com.elvavik.library.core.compose.AppTheme
import unnamed.BackNavigationTopBar
import unnamed.CircleProgressDialog
import unnamed.ShakeDetector
import unnamed.ToastPresenter
import unnamed.collectWhenStarted

@AndroidEntryPoint
class EditProfileActivity : Hilt_EditProfileActivity() {
    /**
     * Scoped to this activity through viewModels(), so the same instance survives configuration
     * changes.
     */
    private val viewModel: EditProfileViewModel by viewModels()

    /**
     * Set in onResume; while still null, the call in onPause does nothing.
     */
    private var sensorManager: SensorManager? = null
    /**
     * Stays null on devices without an accelerometer, and then no listener is registered.
     */
    private var accelerometer: Sensor? = null

    // Shaking the device shows the user id dialog.
    private val shakeDetector: ShakeDetector by lazy { createShakeDetector() }

    /**
     * The lazy property builds this once, so the object registered in onResume is the same one
     * unregistered in onPause.
     */
    private fun createShakeDetector(): ShakeDetector {
        return ShakeDetector {
            showDevUserIdDialog()
        }
    }

    private fun showDevUserIdDialog() {
        EditProfileDevDialog.showUserId(this)
    }

    private fun dispatchBackPress() = onBackPressedDispatcher.onBackPressed()

    @Composable
    override fun ComposeScreenView() {
        // Each collectAsState triggers recomposition when its flow emits, so the view always shows
        // the latest field values and errors.
        val name by viewModel.name.collectAsState()
        val chatName by viewModel.chatName.collectAsState()
        val email by viewModel.email.collectAsState()
        val isLoading by viewModel.isLoading.collectAsState()

        AppTheme {
            composeScaffold(
                name = name,
                chatName = chatName,
                email = email,
                isLoading = isLoading,
            )
        }
    }

    @Composable
    private fun composeScaffold(
        name: ProfileFieldWithError,
        chatName: ProfileFieldWithError,
        email: ProfileFieldWithError,
        isLoading: Boolean,
    ) {
        Scaffold(
            topBar = { composeTopBar() },
            content = { paddingValues ->
                composeScreenContent(
                    name = name,
                    chatName = chatName,
                    email = email,
                    isLoading = isLoading,
                    paddingValues = paddingValues,
                )
            }
        )
    }

    @Composable
    private fun composeTopBar() {
        BackNavigationTopBar(
            stringResource(id = R.string.edit_profile),
            { dispatchBackPress() },
        )
    }

    @Composable
    private fun composeScreenContent(
        name: ProfileFieldWithError,
        chatName: ProfileFieldWithError,
        email: ProfileFieldWithError,
        isLoading: Boolean,
        paddingValues: PaddingValues,
    ) {
        // The chat name is shown as the handle, and the email is marked pending whenever it is not
        // verified.
        EditProfileView(
            name = name.text,
            onNameChange = viewModel::onNameChange,
            nameError = name.errorMessage,
            handle = chatName.text,
            onHandleChange = viewModel::onChatNameChange,
            handleError = chatName.errorMessage,
            email = email.text,
            onEmailChange = viewModel::onEmailChange,
            emailError = email.errorMessage,
            isEmailPending = !email.isVerified,
            onSave = viewModel::onSaveProfileClicked,
        )

        // Shown only while the view model reports loading, for example during a save.
        CircleProgressDialog(
            isShowing = isLoading,
            message = stringResource(id = R.string.updating),
        )
    }

    override fun getScreenName(): String = "Edit Profile Screen"

    override fun onPause() {
        super.onPause()
        // Stops shake detection while the screen is not in the foreground.
        sensorManager?.unregisterListener(shakeDetector)
    }

    override fun onResume() {
        super.onResume()

        // Fetched again on every resume, so the paired unregister in onPause always has a manager
        // to call.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        accelerometer?.let {
            sensorManager?.registerListener(
                shakeDetector,
                it,
                SensorManager.SENSOR_DELAY_UI
            )
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // Each message is shown as a toast, using this activity as its context.
        viewModel.toastMessages.collectWhenStarted(this) { message ->
            ToastPresenter.show(message, this@EditProfileActivity)
        }
        viewModel.navigationEvents.collectWhenStarted(this) { nav ->
            when (nav) {
                // Goes through the same back dispatcher as the top bar arrow; any new
                // EditProfileNav case must be handled in this when.
                EditProfileNav.GoBack -> onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Launch this screen through this intent; it carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, EditProfileActivity::class.java)
    }
}
