/*
 * Shows the mobile notification settings screen as a Compose list inside a fragment. The view
 * model is built by an injected factory given the auto_optin argument, and its item flow drives
 * the list of title, tone and checkbox rows. Checkbox taps pass through toggleNotificationAction,
 * which on Android 13+ asks for notification permission before letting a row be switched on;
 * otherwise it logs analytics and asks the view model to toggle. Each onResume checks again
 * whether notifications are enabled and may show a dialog that opens system settings or opts every
 * item in.
 */
package com.elvavik.activity.settings.notifications

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.elvavik.R
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.service.NotificationBuilderService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvents
import unnamed.AndroidUiUtils
import unnamed.BackNavigationTopBar
import unnamed.DialogFactory
import unnamed.SectionTitle
import unnamed.ToneRow

@AndroidEntryPoint
class MobileNotificationSettingsFragment : Hilt_MobileNotificationSettingsFragment() {
    companion object {
        /**
         * Stores the flag under "auto_optin", the same key isAutoOptin reads, so both places must
         * keep that key in step.
         */
        fun newInstance(autoOptin: Boolean): MobileNotificationSettingsFragment {
            return MobileNotificationSettingsFragment().apply {
                arguments =
                    Bundle().apply { putBoolean("auto_optin", autoOptin) }
            }
        }
    }

    override fun getScreenName(): String = "Notification Settings Screen"

    /**
     * Read lazily, so the value is taken from the arguments on first access, which happens when
     * the view model factory creates the view model.
     */
    private val isAutoOptin: Boolean by lazyArgumentBool(
        "auto_optin",
        false,
        true
    )

    /**
     * Filled by field injection and only read inside SettingsViewModelFactory.create, so the view
     * model must not be requested before injection has run.
     */
    @Inject
    lateinit var mobileNotificationSettingsViewModelFactory: MobileNotificationSettingsViewModel.Factory

    /**
     * The view model is scoped to this fragment and reused across configuration changes, so create
     * runs once per scope and the auto-optin flag only matters at that first creation.
     */
    private val viewModel: MobileNotificationSettingsViewModel by viewModels {
        SettingsViewModelFactory(this, arguments, this)
    }

    override fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
            AppTheme {
                MainContent()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // onResume runs each time the screen comes back, for example after returning from system
        // settings, so this check and the dialog can repeat on every return while notifications
        // stay disabled.
        val notificationsEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        if (!notificationsEnabled) {
            NotificationBuilderService.createNotificationChannels(requireContext())

            // POST_NOTIFICATIONS is only a runtime permission from Android 13 (TIRAMISU), so older
            // devices with notifications off get channels created but no dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // The first action opens the system notification settings for the app; the second,
                // unlike the dialog in toggleNotificationAction, opts every item in.
                val permissionDialog = DialogFactory
                    .createPermissionDialog(
                        context,
                        R.string.notification_permission_explain,
                        R.string.grant_permissions,
                        { openAppNotificationSettings() },
                        {
                            // optInAllItems is launched on the main dispatcher in a scope of its
                            // own rather than one tied to this fragment.
                            CoroutineScope(Dispatchers.Main).launch {
                                viewModel.optInAllItems()
                            }
                        },
                        R.string.open_settings
                    )
                permissionDialog.show()
            }
        }
    }

    @Composable
    private fun MainContent() {
        val title = stringResource(R.string.notification_settings)
        Scaffold(
            topBar = {
                BackNavigationTopBar(
                    title,
                    { navigateBackAction() },
                    actions = {
                        // Opens the e-mail notification settings
                        IconButton(onClick = { openEmailSettings() }) {
                            Icon(Icons.Filled.Email, contentDescription = null)
                        }
                    }
                )
            },
            backgroundColor = colorResource(R.color.activity_background_color)
        ) {
            mainContentScaffoldBody(it)
        }
    }

    @Composable
    private fun mainContentScaffoldBody(paddingValues: PaddingValues) {
        // collectAsState with no initial value reads the flow's current value, and each new
        // emission recomposes the list.
        val items = viewModel.getItemsFlow().collectAsState()
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            settingsListContent(items)
        }
    }

    private fun LazyListScope.settingsListContent(state: State<List<NotificationSettingsItem>>) {
        items(items = state.value) {
            // Tone rows open the system notification settings; checkbox rows go through the
            // permission-aware toggle path.
            when (it) {
                is NotificationSettingsItem.TitleItem -> TitleItemView(it)
                is NotificationSettingsItem.ToneItem -> ToneItemView(it) { openAppNotificationSettings() }
                is NotificationSettingsItem.CheckboxItem ->
                    NotificationSettingsCheckboxItemView(it) { toggleNotificationAction(it) }
            }
        }
    }

    /**
     * Only switching a row on is gated. With the row unchecked on Android 13+ and permission
     * denied, the dialog shows and the item stays unchanged; a checked row always proceeds to be
     * switched off.
     */
    private fun toggleNotificationAction(item: NotificationSettingsItem.CheckboxItem) {
        if (!item.isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_DENIED
        ) {
            val permissionDialog = DialogFactory
                .createPermissionDialog(
                    context,
                    R.string.notification_permission_explain,
                    R.string.grant_permissions,
                    { openAppNotificationSettings() },
                    {},
                    R.string.open_settings
                )
            permissionDialog.show()
        } else {
            // The event records the state the row is about to take, the inverse of isChecked: a
            // checked row logs false.
            analyticsHelper.track(
                AnalyticsEvents.NotificationToggleEvents.notificationToggle(
                    item.analyticTag,
                    !item.isChecked
                )
            )
            // Called after tracking, with the pre-toggle item, so the view model flips the state
            // it holds.
            viewModel.toggleItem(item)
        }
    }

    @Composable
    private fun TitleItemView(item: NotificationSettingsItem.TitleItem) {
        SectionTitle(item.title)
    }

    @Composable
    private fun ToneItemView(item: NotificationSettingsItem.ToneItem, onClick: () -> Unit) {
        ToneRow(item.title, item.subtitle, onClick)
    }

    private fun openAppNotificationSettings() {
        // When no settings intent is returned, the let is skipped and nothing starts.
        AndroidUiUtils.createNotificationSettingsIntent(requireContext(), null)?.let(::startActivity)
    }

    private fun openEmailSettings() {
        startActivity(EmailNotificationSettingsActivity.createIntent(requireContext()))
    }

    private fun navigateBackAction() {
        // Going through the dispatcher runs any registered back callbacks; if the fragment has no
        // activity, nothing happens.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Holds the fragment so the injected factory and the auto-optin argument are read at creation
     * time instead of when this factory is built.
     */
    private class SettingsViewModelFactory(
        owner: SavedStateRegistryOwner,
        args: Bundle?,
        private val fragment: MobileNotificationSettingsFragment
    ) : AbstractSavedStateViewModelFactory(owner, args) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The key, class and saved-state handle are ignored: every request builds the injected
            // view model with isAutoOptin. The unchecked cast holds because this factory is only
            // passed to the viewModels delegate that asks for MobileNotificationSettingsViewModel.
            return fragment.mobileNotificationSettingsViewModelFactory.create(fragment.isAutoOptin) as T
        }
    }
}
