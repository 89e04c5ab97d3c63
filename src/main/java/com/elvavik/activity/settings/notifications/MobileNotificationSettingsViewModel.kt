/*
 * Holds the mobile notification settings rows for a settings screen in a StateFlow that the UI
 * reads through getItemsFlow. The list is always rebuilt by buildItems from the stored
 * preferences. Construction starts either a repository opt-in to all notifications or a settings
 * fetch, and a successful finish triggers refresh. A single toggle or the bulk opt-in first writes
 * an optimistic copy of the list with the changed checkbox, then saves through the repository and
 * rebuilds. Subscriptions are registered with disposeOnCleared so they are tied to the view
 * model's lifetime.
 */
package com.elvavik.activity.settings.notifications

import android.content.Context
import android.os.Build
import com.elvavik.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import unnamed.DisposableViewModel
import unnamed.Log2
import unnamed.NotificationMedium
import unnamed.NotificationPreferences
import unnamed.NotificationSettingsRepository
import unnamed.applySchedulers
import unnamed.awaitCompletion
import unnamed.subscribeWithHandlers

/**
 * autoOptIn is read once, at construction, to choose which repository call starts.
 */
class MobileNotificationSettingsViewModel(
    val autoOptIn: Boolean,
    private val context: Context,
    private val preferences: NotificationPreferences,
    private val settingsRepository: NotificationSettingsRepository
) : DisposableViewModel() {

    /**
     * Initialised before the init block runs, so a refresh from either subscription always has a
     * list to replace. Until the fetch or opt-in finishes, the list reflects only the stored
     * preferences.
     */
    private val state: MutableStateFlow<List<NotificationSettingsItem>> = MutableStateFlow(buildItems())

    /**
     * Only one of the two calls runs. On error each one only logs, so the list stays as built from
     * stored preferences until something else calls refresh.
     */
    init {
        if (autoOptIn) {
            disposeOnCleared(
                subscribeWithHandlers(
                    applySchedulers(settingsRepository.optInToAllNotifications()),
                    { logAutoOptInError(it) },
                    { onAutoOptInComplete(this) }
                )
            )
        } else {
            disposeOnCleared(
                subscribeWithHandlers(
                    applySchedulers(settingsRepository.fetchSettings()),
                    { logError(it) },
                    { onInitComplete(this) }
                )
            )
        }
    }

    /**
     * Static helpers used as subscription callbacks; each one takes the view model as an explicit
     * argument.
     */
    companion object {
        private val TAG = MobileNotificationSettingsViewModel::class.java.simpleName

        private fun onToggleComplete(viewModel: MobileNotificationSettingsViewModel) {
            viewModel.refresh()
        }

        private fun logError(error: Throwable) {
            Log2.logDebug(TAG, error)
        }

        private fun logAutoOptInError(error: Throwable) {
            Log2.logDebug(TAG, "Auto opt in failed")
        }

        private fun onAutoOptInComplete(viewModel: MobileNotificationSettingsViewModel) {
            viewModel.refresh()
        }

        private fun onToggleError(viewModel: MobileNotificationSettingsViewModel, error: Throwable) {
            Log2.logDebug(TAG, error)
            viewModel.refresh()
        }

        private fun onInitComplete(viewModel: MobileNotificationSettingsViewModel) {
            viewModel.refresh()
        }

        /**
         * Accessors for private members, used by the coroutines in optInAllItems and by
         * toggleItem.
         */
        private fun getState(viewModel: MobileNotificationSettingsViewModel): MutableStateFlow<List<NotificationSettingsItem>> {
            return viewModel.state
        }

        private fun getSettingsRepository(viewModel: MobileNotificationSettingsViewModel): NotificationSettingsRepository {
            return viewModel.settingsRepository
        }
    }

    /**
     * The caller supplies only autoOptIn.
     */
    interface Factory {
        fun create(autoOptIn: Boolean): MobileNotificationSettingsViewModel
    }

    /**
     * On Android 8.0 (API 26) and later, the list starts with a settings title and the tone row,
     * then continues with the mobile notifications title and the provider's MOBILE rows. For
     * example, on API 25 the list begins directly with the mobile title.
     */
    private fun buildItems(): List<NotificationSettingsItem> {
        val notifications: MutableList<NotificationSettingsItem> = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.add(NotificationSettingsItem.TitleItem(context.getString(R.string.settings)))
            notifications.add(createToneItem())
        }
        notifications.add(NotificationSettingsItem.TitleItem(context.getString(R.string.mobile_notifications)))
        notifications.addAll(
            NotificationSettingsProvider.INSTANCE.buildItems(
                context,
                preferences,
                NotificationMedium.MOBILE
            )
        )
        return notifications
    }

    /**
     * The tone row carries only text, and both strings are read from resources on every call.
     */
    fun createToneItem(): NotificationSettingsItem.ToneItem {
        val toneTitle = context.getString(R.string.notification_tone)
        val toneSubtitle = context.getString(R.string.manage_in_system_settings)
        return NotificationSettingsItem.ToneItem(toneTitle, toneSubtitle)
    }

    /**
     * Exposed read-only; state is written only from inside this class.
     */
    fun getItemsFlow(): StateFlow<List<NotificationSettingsItem>> = state

    // Checks every unchecked item in parallel, saves each change, then rebuilds the list
    suspend fun optInAllItems() {
        // This snapshot is taken once, so the loop walks it even while the jobs replace
        // state.value.
        val allItems: StateFlow<List<NotificationSettingsItem>> = getItemsFlow()
        val items = allItems.value

        // There is one job per item, including items that need no change.
        val jobs: MutableList<Job> = ArrayList(items.size)

        for (item in items) {

            // Each item gets its own coroutine on IO in a fresh scope not tied to this view model.
            // Checked and non-checkbox items finish at once.
            jobs.add(
                CoroutineScope(Dispatchers.IO)
                    .launch {
                        if (item is NotificationSettingsItem.CheckboxItem && !item.isChecked) {
                            // Each job reads the current list rather than the snapshot, so rows
                            // already checked by earlier jobs are kept when it writes. The item
                            // must still equal an element there: indexOf compares with equals and
                            // returns -1 otherwise, and the assignment then throws.
                            val currentItems = getItemsFlow().value
                            val indexOfItem = getItemsFlow().value.indexOf(item)
                            val newValues = currentItems.toMutableList()
                            newValues[indexOfItem]

                            // Only isChecked changes, to true; the other fields are copied
                            // unchanged.
                            newValues[indexOfItem] = item.copy(item.title, item.subtitle, true, item.category, item.analyticTag)

                            // The list is shown checked before the save is awaited.
                            getState(this@MobileNotificationSettingsViewModel).value = newValues
                            awaitCompletion(
                                getSettingsRepository(this@MobileNotificationSettingsViewModel)
                                    .updateSetting(item.category, NotificationMedium.MOBILE, true)
                            )
                        }
                    }
            )
        }

        // Suspends until every launched job has ended, then rebuilds the list from stored
        // preferences.
        jobs.joinAll()
        refresh()
    }

    /**
     * Flips one checkbox locally and saves the flipped value. For example, an unchecked item is
     * shown checked, and updateSetting receives true.
     */
    fun toggleItem(item: NotificationSettingsItem.CheckboxItem) {
        val currentItems = getItemsFlow().value

        // item must equal an element of the current list. Otherwise indexOf returns -1 and the
        // assignment below throws IndexOutOfBoundsException.
        val indexOfItem = getItemsFlow().value.indexOf(item)

        val next = currentItems.toMutableList()

        next[indexOfItem]

        val newItem: NotificationSettingsItem.CheckboxItem = item.copy(item.title, item.subtitle, !item.isChecked, item.category, item.analyticTag)
        next[indexOfItem] = newItem

        getState(this@MobileNotificationSettingsViewModel).value = next

        // Success and error both end in refresh, so the optimistic toggle is replaced by a rebuild
        // from the stored preferences either way.
        disposeOnCleared(
            subscribeWithHandlers(
                applySchedulers(
                    settingsRepository.updateSetting(
                        item.category, NotificationMedium.MOBILE, !item.isChecked
                    )
                ),
                { it: Throwable -> onToggleError(this, it) },
                { onToggleComplete(this) })
        )
    }

    /**
     * Replaces the whole list, so any row changed locally takes the value held in preferences
     * again.
     */
    fun refresh() {
        state.value = buildItems()
    }
}
