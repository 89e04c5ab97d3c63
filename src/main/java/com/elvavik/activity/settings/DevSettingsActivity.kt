/*
 * Builds a developer options screen as a list of SettingsItem rows: a row with a predicate shows a
 * checkbox state, and its binders run a toggle or an action such as a dialog, a cache clear or a
 * debug tool. initLayout creates the adapter and adds every item in a fixed order. Toggles flip a
 * stored flag, then call notifyItemChanged for their own position so the row rebinds and reads the
 * predicate again. The edit dialogs share one pattern: an EditText filled from a store, and one
 * listener factory attached to both buttons that branches on which button was pressed. The sponsor
 * simulator chains a search, an event fetch and a jump-page launch, and token edits reach
 * BitAuthProvider through the injected DevSettingsViewModel.
 */
package com.elvavik.activity.settings

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.sdk.AppLovinSdk
import com.elvavik.AppComponent
import com.elvavik.R
import com.elvavik.activity.DeepLinkHandler
import com.elvavik.library.core.model.ArtistDbo
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventDbo
import com.elvavik.library.core.model.EventResponse
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.FestivalStubDbo
import com.elvavik.library.core.model.JumpPagePayload
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.net.BitAuthProvider
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchResponse
import com.elvavik.library.core.view.SimpleList
import com.elvavik.service.NotificationTokenRegistrationService
import com.elvavik.service.NotifyUpComingConcertJob
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import unnamed.AndroidUiUtils
import unnamed.BaseItemAdapter
import unnamed.BitApiClient
import unnamed.BitPreferences
import unnamed.CacheExpiry
import unnamed.ChannelPreferences
import unnamed.CredentialParser
import unnamed.DeeplinkLauncher
import unnamed.DeeplinkParser
import unnamed.ImageLoader2
import unnamed.Log2
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import unnamed.PasskeyPromptTracker
import unnamed.RxSchedulers
import unnamed.SettingsStore
import unnamed.StoreFactory
import unnamed.StoreKind
import unnamed.TileCache
import unnamed.ToastUtils
import unnamed.VenueCache
import unnamed.SettingsRowViewHolder

/**
 * The entry-point annotation lets Hilt inject into this activity, so the viewModels() delegate
 * below can build DevSettingsViewModel with its BitAuthProvider constructor argument.
 */
@AndroidEntryPoint
class DevSettingsActivity : Hilt_DevSettingsActivity() {
    /**
     * The delegate creates the view model on first access and keeps it across configuration
     * changes. The token actions read only its authRepository.
     */
    val viewModel: DevSettingsViewModel by viewModels()

    /**
     * Passes null to the scheduler and returns false. Every private action handler in this class
     * returns false, and the ValueBinder lambdas pass that value back as their result.
     */
    private fun registerFcmToken(): Boolean {
        NotificationTokenRegistrationService.TokenRegistrationScheduler.schedule(null)
        return false
    }

    /**
     * Action rows set no predicate, so predicateIsNull is true for them and evaluatePredicate
     * yields false on every bind. All behaviour sits in the ValueBinder lambda.
     */
    fun createAdsCreativeDebuggerItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Ads Creative Debugger"
        item.valueBinder = SettingsRowViewHolder.ValueBinder {
            showAdsCreativeDebugger()
        }
        return item
    }

    fun createAdsMediationDebuggerItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Ads Mediation Debugger"
        item.valueBinder = SettingsRowViewHolder.ValueBinder {
            showAdsMediationDebugger()
        }
        return item
    }

    /**
     * Toggle rows read and write one SettingsStore property. The ItemBinder flips it and notifies
     * the adapter at the bound position, and the rebind calls predicate again. For example, false
     * becomes true and the checkbox then shows checked.
     */
    fun createDiscoverUseStgItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Discover Home - Use Stg Endpoint"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.discoverUseStg = !devSettings.discoverUseStg
            // Of all the toggles, only this one touches listData. It resets the expiry before the
            // row is notified, so both effects happen in the same click.
            listData.setExpiry(0L)
            adapter.notifyItemChanged(position)
        }
        // The lambda reads the flag at each bind, so the current value is shown
        // rather than one captured once.
        item.predicate = { devSettings.discoverUseStg }
        return item
    }

    fun createChatAllowScreenshotItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Allow screenshot"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.chatAllowScreenshot = !devSettings.chatAllowScreenshot
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.chatAllowScreenshot }
        return item
    }

    /**
     * The title names live_chat_predicate and the flipped property is byPassPredicate.
     * createByPassConfigItem is the separate row for byPassConfig.
     */
    fun createChatPredicateItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Bypass config: live_chat_predicate"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.byPassPredicate = !devSettings.byPassPredicate
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.byPassPredicate }
        return item
    }

    fun createChatRandomEventItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Random event at show"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.chatRandomEvent = !devSettings.chatRandomEvent
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.chatRandomEvent }
        return item
    }

    fun createByPassConfigItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Bypass config: live_chat_disabled"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.byPassConfig = !devSettings.byPassConfig
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.byPassConfig }
        return item
    }

    fun createShakeThanksItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Shake device to ending"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.shakeThanks = !devSettings.shakeThanks
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.shakeThanks }
        return item
    }

    /**
     * The work is done in resetLiveChatDelay, which writes 0L as the RSVP store's last prompt time
     * and then shows a toast.
     */
    fun createResetLiveChatDelayItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Reset the delay time (after the Thanks popup showed)"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { resetLiveChatDelay() }
        return item
    }

    fun createClearPasskeyItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Passkey - Clear cached UserId in settings"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { clearPasskeyUserId() }
        return item
    }

    /**
     * The ten seconds in the title are not set here. schedulePushNotification leaves the timing to
     * NotifyUpComingConcertJob.scheduleDevJob and only shows a toast.
     */
    fun createPushNotificationItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Live Chat - Push notification at 1st upcoming event in 10s"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { schedulePushNotification() }
        return item
    }

    fun createSponsorSimulatorItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Sponsor Payload Simulator"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showSponsorPayloadSearch() }
        return item
    }

    fun createClearVenueCacheItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Beacon - Clear cached venue in settings"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { clearVenueCache() }
        return item
    }

    /**
     * Same toggle pattern as the live chat rows: the beaconShowId flag is flipped and only this
     * row's position is rebound.
     */
    fun createBeaconShowIdItem(
        devSettings: SettingsStore,
        listData: CacheExpiry,
        adapter: RecyclerView.Adapter<*>
    ): SettingsItem {
        val item = SettingsItem()
        item.title = "Beacon - Show Venue ID in notification"
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            devSettings.beaconShowId = !devSettings.beaconShowId
            adapter.notifyItemChanged(position)
        }
        item.predicate = { devSettings.beaconShowId }
        return item
    }

    /**
     * Clears the shared VenueCache instance at click time, then confirms with a "Done" toast.
     */
    private fun clearVenueCache(): Boolean {
        VenueCache.instance.clear()
        ToastUtils.show(this, "Done", false)
        return false
    }

    fun createChangeChannelsItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Change Channels"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showChannelsDialog() }
        return item
    }

    fun createExpireAuthTokenItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Expire Auth Token"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { expireAuthToken() }
        return item
    }

    fun createChangeAccessTokenItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Change Access Token"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showAccessTokenDialog() }
        return item
    }

    fun createChangeRefreshTokenItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Change Refresh Token"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showRefreshTokenDialog() }
        return item
    }

    fun createChangeCredentialsItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Change Credentials"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showCredentialsDialog() }
        return item
    }

    fun createDeeplinkTesterItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Deeplink Tester"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showDeeplinkTester() }
        return item
    }

    fun createChangeTestTileCampaignItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Change Test Tile Campaign"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showTileCampaignDialog() }
        return item
    }

    fun createClearImageCacheItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Clear Image Cache"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { clearImageCache() }
        return item
    }

    fun createCleanDatabaseItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Clean Database"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { cleanDatabase() }
        return item
    }

    fun createRuinDatabaseItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Ruin Database"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { ruinDatabase() }
        return item
    }

    fun createLaunchAnyActivityItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Launch Any Activity"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { showLaunchActivityDialog() }
        return item
    }

    fun createRegisterFcmItem(): SettingsItem {
        val item = SettingsItem()
        item.title = "Register Fcm Token"
        item.valueBinder = SettingsRowViewHolder.ValueBinder { registerFcmToken() }
        return item
    }

    /**
     * Clears the PasskeyPromptTracker singleton and confirms with the same "Done" toast as the
     * other clear actions.
     */
    private fun clearPasskeyUserId(): Boolean {
        PasskeyPromptTracker.getInstance().clear()
        ToastUtils.show(this, "Done", false)
        return false
    }

    /**
     * Passes a freshly created empty instance of each of six model types to handleResponseSync,
     * with the activity context and a null second argument. The six calls run one after another
     * inside the click. No toast follows, so nothing on screen shows when the calls finish.
     */
    private fun ruinDatabase(): Boolean {
        EventDbo.createEmpty().handleResponseSync(context, null)
        ArtistDbo.createEmpty().handleResponseSync(context, null)
        FestivalStubDbo.createEmpty().handleResponseSync(context, null)
        EventStub.createEmpty().handleResponseSync(context, null)
        ArtistStub.createEmpty().handleResponseSync(context, null)
        VenueStub.createEmpty().handleResponseSync(context, null)
        return false
    }

    /**
     * Fetches the cleaner from the AppComponent singleton at click time instead of through
     * injection, then runs it with the activity context.
     */
    private fun cleanDatabase(): Boolean {
        val cleaner = AppComponent.getInstance().getDatabaseCleaner()
        cleaner.cleanDatabase(context)
        return false
    }

    /**
     * This is the action behind the reset-delay row: the stored last prompt time becomes 0L.
     */
    private fun resetLiveChatDelay(): Boolean {
        AppPreferences.getInstance().getRsvpStore().setLastPromptTime(0L)
        ToastUtils.show(this, "Done", false)
        return false
    }

    /**
     * The number-only input type limits typed characters to digits. The text can still be empty or
     * too large for an Int, and the click handler then gets null from toIntOrNull and stops.
     */
    private fun showSponsorPayloadSearch(): Boolean {
        val editText = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "Artist Id"
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
        }

        // The factory is called once per button, so each button gets its own listener instance.
        // Each instance branches on which, so either one handles both buttons.
        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Sponsor Payload Simulator Search")
            .setPositiveButton(android.R.string.ok, onSponsorSearchClick(editText))
            .setNegativeButton(android.R.string.cancel, onSponsorSearchClick(editText))
            .show()

        return false
    }

    /**
     * On OK it parses an artist ID and searches for that artist's events. It turns the first
     * event, artist, venue and ticket found into a JumpPagePayload, fetches the full event to look
     * for a ticket, and opens the jump page.
     */
    private fun onSponsorSearchClick(field: EditText)
            = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The input dialog is cancelled before the request starts. Progress then shows in
                // a separate dialog started from doOnSubscribe.
                dialog.cancel()

                // Example: "12345" gives 12345. Both "" and "99999999999" give null, and the click
                // ends here with no request made.
                val artistId = field.text.toString().toIntOrNull() ?: return@OnClickListener
                // The query asks for one "event" entity with the arguments 1 and 0, any location
                // region, and the "artist" scope limited to the single parsed ID.
                val searchQuery = SearchQuery.newBuilder()
                    .addEntity(SearchQuery.Entity("event", null, 1, 0))
                    .locationRegionType(SearchQuery.LocationType.ANY)
                    .scopes(listOf("artist"))
                    .ids(listOf(artistId))
                    .build()

                // Showing and hiding progress are both posted through runOnUiThread, because the
                // subscribe and finally callbacks may run off the main thread depending on the
                // schedulers applied. In the map step each stub comes from the top-level list
                // first and from the embedded list second. For example, an empty eventStubs with
                // an embedded event uses the embedded one. If both are missing the field is null.
                BitApiClient.fromContext(context).search(searchQuery)
                    .doOnSubscribe { runOnUiThread { showProgressDialog("Searching") } }
                    .map { source: SearchResponse ->
                        JumpPagePayload(
                            source.eventStubs?.firstOrNull()
                                ?: source.embedded?.eventStubs?.firstOrNull(),
                            source.artistStubs?.firstOrNull()
                                ?: source.embedded?.artistStubs?.firstOrNull(),
                            source.venueStubs?.firstOrNull()
                                ?: source.embedded?.venueStubs?.firstOrNull(),
                            null,
                            source.embedded?.tickets?.firstOrNull()
                        )
                    }
                    .flatMap { payload: JumpPagePayload ->
                        StoreFactory.create(StoreKind.DEFAULT)
                            .fetchEvent(payload.eventStub!!.id)
                            .map { result ->
                                // Open the ticket view when the event has a ticket
                                val ticket = (result.response()?.body() as EventResponse?)
                                    ?.tickets?.firstOrNull()
                                // The body is cast to EventResponse?, so a null response or body
                                // gives a null ticket. In that case the payload from the search
                                // passes on unchanged. Otherwise the ticket is replaced, and the
                                // source fields record event_details and open_ticket.
                                if (ticket == null) payload
                                else payload.copy(
                                    ticket = ticket,
                                    sourceName = "event_details",
                                    sourceMedium = "open_ticket"
                                )
                            }
                    }
                    .doFinally { awaitSearchResult(dialog) }
                    .apply {
                        // applySchedulers is composed last, so it wraps the whole chain. An error
                        // from the search, the mapping or the fetch ends in logError, and success
                        // opens the jump page.
                        compose(RxSchedulers.applySchedulers()).subscribeBy(
                            onError = { error -> logError(error) },
                            onSuccess = { payload -> openJumpPage(payload) }
                        )
                    }
            }
            // The else branch covers the neutral button, which is never set.
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    /**
     * When payload.view is null nothing starts. Otherwise DeepLinkHandler builds a stack for that
     * view, and startActivities launches the whole stack in one call.
     */
    private fun openJumpPage(payload: JumpPagePayload) {
        payload.view?.let { view ->
            DeepLinkHandler.buildTaskStack(context, view, payload)
        }?.startActivities()
    }

    /**
     * Called from doFinally, so it runs after success, error or disposal alike, and progress is
     * hidden in every case.
     */
    private fun awaitSearchResult(dialog: DialogInterface) {
        runOnUiThread { dismissProgress(dialog) }
    }

    /**
     * Opens the AppLovin SDK's creative debugger through the SDK instance obtained for this
     * context.
     */
    private fun showAdsCreativeDebugger(): Boolean {
        AppLovinSdk.getInstance(context).showCreativeDebugger()
        return false
    }

    /**
     * Same as the creative debugger row, but opens the SDK's mediation debugger.
     */
    private fun showAdsMediationDebugger(): Boolean {
        AppLovinSdk.getInstance(context).showMediationDebugger()
        return false
    }

    /**
     * Fills the field with the current credentials rendered as an auth header string. Pressing OK
     * without editing parses that same text back and saves it again.
     */
    private fun showCredentialsDialog(): Boolean {
        val editText = EditText(this).apply {
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
            setText(Credentials.getCurrent().toAuthHeader())
        }

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Edit Credentials")
            .setPositiveButton(android.R.string.ok, onCredentialsDialogClick(editText))
            .setNegativeButton(android.R.string.cancel, onCredentialsDialogClick(editText))
            .show()

        return false
    }

    private fun onCredentialsDialogClick(field: EditText)
            = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val value = field.text.toString()
                // A non-empty value is parsed by CredentialParser. If parsing yields null, nothing
                // is saved and the stored credentials stay as they were. An empty field clears the
                // stored credentials instead.
                if (value.isNotEmpty()) CredentialParser.parseCredentials(value)?.save()
                else Credentials.clearCredentials()

                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    /**
     * Gives no toast, unlike the cache clears. Whatever the provider does happens silently.
     */
    private fun expireAuthToken(): Boolean {
        viewModel.authRepository.expireAuthToken()
        return false
    }

    private fun showAccessTokenDialog(): Boolean {
        val editText = EditText(this).apply {
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
        }

        val authRepository = viewModel.authRepository
        // accessToken is null when there is no auth data. setText(null) then leaves the field
        // empty, and the null is kept as the old value for the comparison on OK.
        val value = authRepository.getAuthData()?.accessToken
        editText.setText(value)

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Edit Access Token")
            .setPositiveButton(
                android.R.string.ok, onAccessTokenDialogClick(
                    editText, value, authRepository
                )
            )
            .setNegativeButton(
                android.R.string.cancel, onAccessTokenDialogClick(
                    editText, value, authRepository
                )
            )
            .show()

        return false
    }

    private fun onAccessTokenDialogClick(
        field: EditText, oldValue: String?, authRepository: BitAuthProvider
    ) = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val newValue = field.text.toString()
                // Updates only when the text differs from the value that was filled in. With no
                // auth data the old value is null, so even an empty field compares unequal and
                // updateAccessToken("") is called.
                if (newValue != oldValue) authRepository.updateAccessToken(newValue)
                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    private fun showRefreshTokenDialog(): Boolean {
        val editText = EditText(this).apply {
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
        }

        val authRepository = viewModel.authRepository
        // Same filling rule as the access token dialog: a missing refresh token leaves the field
        // empty and is remembered as null.
        val value = authRepository.getAuthData()?.refreshToken
        editText.setText(value)

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Edit Refresh Token")
            .setPositiveButton(
                android.R.string.ok, onRefreshTokenDialogClick(
                    editText, value, authRepository
                )
            )
            .setNegativeButton(
                android.R.string.cancel, onRefreshTokenDialogClick(
                    editText, value, authRepository
                )
            )
            .show()

        return false
    }

    private fun onRefreshTokenDialogClick(
        field: EditText, oldValue: String?, authRepository: BitAuthProvider
    ) = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val newValue = field.text.toString()
                // Same comparison rule as the access token: saveRefreshToken runs only when the
                // text differs from the value filled in, and a null old value never matches.
                if (newValue != oldValue) authRepository.saveRefreshToken(newValue)
                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    private fun showChannelsDialog(): Boolean {
        val editText = EditText(this)
        val padding = AndroidUiUtils.dpToPx(resources, 16)

        val storage = AppPreferences.getInstance().getChannelPreferences()
        editText.setPadding(padding, padding, padding, padding)
        // Channels appear as one comma-joined string, so a stored list of a and b shows "a,b". The
        // OK handler splits on commas to rebuild the list.
        editText.setText(storage.getChannels().value.joinToString(","))

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Edit Channels")
            .setPositiveButton(android.R.string.ok, onChannelsDialogClick(editText, storage))
            .setNegativeButton(android.R.string.cancel, onChannelsDialogClick(editText, storage))
            .show()

        return false
    }

    private fun onChannelsDialogClick(
        field: EditText, storage: ChannelPreferences
    ) = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val userInput = field.text.toString()
                // Splitting keeps spaces and empty pieces: "a, b,,c" gives ["a", " b", "", "c"].
                // An empty field passes null instead of a list.
                if (userInput.isNotEmpty()) storage.updateChannels(userInput.split(","))
                else storage.updateChannels(null)
                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    private fun showTileCampaignDialog(): Boolean {
        val editText = EditText(this).apply {
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
        }

        // The campaign code is read from the same store that the toggles use as devSettings.
        val oldValue = AppPreferences.getInstance().getCalendarSync().tileCampaign
        editText.setText(oldValue)

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Edit Tile Campaign Code")
            .setPositiveButton(
                android.R.string.ok, onTileCampaignDialogClick(editText, oldValue)
            )
            .setNegativeButton(
                android.R.string.cancel, onTileCampaignDialogClick(editText, oldValue)
            )
            .show()

        return false
    }

    private fun onTileCampaignDialogClick(
        field: EditText, oldValue: String?
    ) = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val newValue = field.text.toString()

                // The tile cache is cleared only when the text differs from the stored code. A
                // null stored code never equals the field text, so saving with no campaign set
                // clears the cache even when the field is empty.
                if (oldValue != newValue) TileCache.getInstance(context).clearCache(context)
                // An empty field stores null, never an empty string. A later dialog then shows an
                // empty field and compares against null.
                if (newValue.isNotEmpty()) AppPreferences.getInstance().getCalendarSync().tileCampaign = newValue
                else AppPreferences.getInstance().getCalendarSync().tileCampaign = null

                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    /**
     * The instance is nullable. When there is no loader the safe call skips the clear, and no
     * feedback is shown either way.
     */
    private fun clearImageCache(): Boolean {
        ImageLoader2.instance?.clearCache()
        return false
    }

    private fun schedulePushNotification(): Boolean {
        NotifyUpComingConcertJob.scheduleDevJob(this)
        ToastUtils.show(this, "Done. Please waiting in 10s", false)
        return false
    }

    /**
     * The field starts empty. Any text typed is treated as a deep link on OK.
     */
    private fun showDeeplinkTester(): Boolean {
        val editText = EditText(this).apply {
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
        }

        AlertDialog.Builder(context)
            .setView(editText)
            .setTitle("Test Deeplink")
            .setPositiveButton(android.R.string.ok, onDeeplinkDialogClick(editText))
            .setNegativeButton(android.R.string.cancel, onDeeplinkDialogClick(editText))
            .show()

        return false
    }

    private fun onDeeplinkDialogClick(field: EditText)
            = DialogInterface.OnClickListener { dialog, which ->
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                val url = field.text.toString()
                // If DeeplinkParser returns null, the click only closes the dialog. Otherwise the
                // parsed uri is handed to DeeplinkLauncher with the activity context.
                DeeplinkParser.parse(url)?.let { uri -> DeeplinkLauncher.openUri(context, uri) }
                dialog.cancel()
            }
            DialogInterface.BUTTON_NEGATIVE -> dialog.cancel()
            else -> {}
        }
    }

    private fun showLaunchActivityDialog(): Boolean {
        // Only packages whose name contains "elvavik" are kept. On Android 11 and later,
        // package visibility rules limit which installed packages this call returns at all.
        val packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
            .filter { info -> info.packageName.contains("elvavik") }

        // A package with no declared activities has null here and contributes nothing. Activity
        // class names must also contain "elvavik".
        val activities = packages.flatMap { _package ->
            _package.activities?.toList() ?: emptyList()
        }.filter { info -> info.name.contains("elvavik") }
            .sortedWith(ActivityNameComparator())

        // The adapter starts with the full sorted list. The search watcher later replaces its
        // items with filtered subsets of this same list.
        val adapter = ActivityListAdapter()
        adapter.setItems(activities, false, false)
        // The listener receives the ActivityInfo of the clicked row and launches it directly.
        adapter.setItemClickListener { info, _ -> openActivity(info) }

        val listLayout = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@DevSettingsActivity)
            this.adapter = adapter
        }

        val search = EditText(this).apply {
            hint = "Search"
            isSingleLine = true
            val padding = AndroidUiUtils.dpToPx(resources, 16)
            setPadding(padding, padding, padding, padding)
            // The watcher keeps the unfiltered list, so filtering always starts from all
            // activities. Deleting characters therefore widens the results again.
            addTextChangedListener(ActivityFilterWatcher(activities, adapter))
        }

        val embedder = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL

            addView(search)
            addView(listLayout)
        }

        // No buttons are set, and launching an activity from the list does not dismiss this
        // dialog.
        AlertDialog.Builder(context)
            .setView(embedder)
            .setTitle("Launch An Activity (expect crashes)")
            .show()

        return false
    }

    /**
     * Sponsor search errors go to Log2 under this class's simple name as tag.
     */
    private fun logError(error: Throwable) {
        Log2.logThrowable(false, TAG, error)
    }

    /**
     * Hides the progress dialog and cancels the input dialog again; the OK branch had already
     * cancelled it.
     */
    private fun dismissProgress(dialog: DialogInterface) {
        hideProgressDialog()
        dialog.cancel()
    }

    /**
     * Builds an explicit intent from the activity's package and class name, and copies the
     * ActivityInfo flags into Intent.flags as they are.
     */
    private fun openActivity(info: ActivityInfo) {
        val intent = Intent().apply {
            setClassName(info.applicationInfo.packageName, info.name)
            flags = info.flags
        }

        // Target activities can read this boolean extra to tell that they were opened from this
        // screen.
        intent.putExtra("launched_from_dev_settings", true)
        startActivity(intent)
    }

    /**
     * Reads the two preference stores once. Every toggle closes over these same instances, so each
     * row and each click sees one object per store.
     */
    override fun initLayout(savedInstanceState: Bundle?) {
        // The layout comes from getLayoutResId. If activity_dev_settings has no ads_simple_list
        // view, the non-null assertion throws here.
        val listLayout = findViewById<SimpleList>(R.id.ads_simple_list)!!
        val devSettings = AppPreferences.getInstance().getCalendarSync()
        val listData = AppPreferences.getInstance().getMediaStore()

        // Every row inflates the checkbox settings layout, and action rows use it too.
        val adapter = object : BaseItemAdapter<SettingsItem, SettingsViewHolder>() {
            override fun createItemViewHolder(
                group: ViewGroup,
                clickListener: OnItemClickListener,
                longClickListener: OnItemLongClickListener
            ): SettingsViewHolder {
                return SettingsViewHolder(
                    LayoutInflater.from(group.context)
                        .inflate(R.layout.listitem_settings_checkbox, group, false)
                )
            }

            override fun bindItemViewHolder(holder: SettingsViewHolder, item: SettingsItem, index: Int) {
                // The holder gets both the evaluated state and predicateIsNull. An action row
                // therefore arrives as false together with true.
                holder.setItem(
                    item.title, item.subtitle, item.evaluatePredicate(), true, item.predicateIsNull
                )

                // Both binders are passed on every bind, null or not, so each rebind hands the
                // holder this item's own pair.
                holder.setFirstItem(item.itemBinder)
                holder.setSecondItem(item.valueBinder)
            }
        }

        listLayout.setUp(SimpleList.newBuilder().setAdapter(adapter).build())

        // The order of the adds is the order of rows on screen. Each toggle gets the adapter so it
        // can refresh its own position, and setItems runs once after all rows are built.
        with(mutableListOf<SettingsItem>()) {
            add(createAdsCreativeDebuggerItem())
            add(createAdsMediationDebuggerItem())
            add(createLaunchAnyActivityItem())
            // This toggle alone reads BitPreferences instead of the shared devSettings store.
            add(createReadOnlyModeItem(adapter))
            add(createDiscoverUseStgItem(devSettings, listData, adapter))
            add(createChatAllowScreenshotItem(devSettings, listData, adapter))
            add(createChatRandomEventItem(devSettings, listData, adapter))
            add(createShakeThanksItem(devSettings, listData, adapter))
            add(createByPassConfigItem(devSettings, listData, adapter))
            add(createChatPredicateItem(devSettings, listData, adapter))
            add(createPushNotificationItem())
            add(createResetLiveChatDelayItem())
            add(createClearVenueCacheItem())
            add(createBeaconShowIdItem(devSettings, listData, adapter))
            add(createClearPasskeyItem())
            add(createDeeplinkTesterItem())
            add(createChangeTestTileCampaignItem())
            add(createChangeChannelsItem())
            add(createChangeCredentialsItem())
            add(createChangeRefreshTokenItem())
            add(createChangeAccessTokenItem())
            add(createExpireAuthTokenItem())
            add(createSponsorSimulatorItem())
            add(createRegisterFcmItem())
            add(createClearImageCacheItem())
            add(createCleanDatabaseItem())
            add(createRuinDatabaseItem())
            adapter.setItems(this, false, false)
        }
    }

    override fun prepareActivity(savedInstanceState: Bundle?) {
        // Do nothing!
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dev_settings
    }

    override fun getScreenName(): String? {
        return "Dev Settings"
    }

    override fun getToolbarTitle(): String? {
        return "Developer Options"
    }

    override fun doesntNeedCredentials(): Boolean {
        return true
    }

    /**
     * The preferences instance is fetched once when the item is built. The predicate and the
     * toggle both read the live flag through it, so the row always shows the stored value.
     */
    fun createReadOnlyModeItem(adapter: RecyclerView.Adapter<*>): SettingsItem {
        val item = SettingsItem()
        val preferences = BitPreferences.getExistingInstance()
        item.title = "Read Only Mode"
        item.predicate = { preferences.isReadOnlyMode() }
        item.itemBinder = SettingsRowViewHolder.ItemBinder { position ->
            preferences.setReadOnlyMode(!preferences.isReadOnlyMode())
            adapter.notifyItemChanged(position)
        }
        return item
    }

    /**
     * Only onTextChanged does work. Each change refilters the full list with a case-insensitive
     * substring match on the class name and replaces the adapter items. For example, "settings"
     * matches a name ending in DevSettingsActivity, and an empty query matches every entry.
     * Matching uses name, not targetActivity, so an alias is found by its own name even though its
     * row shows the target.
     */
    private class ActivityFilterWatcher(
        val listData: List<ActivityInfo>,
        val adapter: ActivityListAdapter
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val query = s.toString()

            val filtered = listData.filter { info ->
                info.name.contains(query, true)
            }

            adapter.setItems(filtered, false, false)
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }

    /**
     * Compares full class names as plain strings, so rows group by package before class. String
     * order puts uppercase letters before lowercase.
     */
    private class ActivityNameComparator : Comparator<ActivityInfo> {
        override fun compare(o1: ActivityInfo, o2: ActivityInfo): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    /**
     * Exists only to get BitAuthProvider injected by Hilt. The token dialogs reach it through
     * viewModel.
     */
    @HiltViewModel
    class DevSettingsViewModel @Inject constructor(
        val authRepository: BitAuthProvider,
    ) : ViewModel()

    /**
     * Describes one row, and every field is optional. Whether predicate is set decides if the row
     * is a toggle. evaluatePredicate calls it on each bind and yields false when it is absent.
     */
    class SettingsItem {
        var title: String? = null
        var subtitle: String? = null
        var predicate: (() -> Boolean)? = null
        var valueBinder: SettingsRowViewHolder.ValueBinder? = null
        var itemBinder: SettingsRowViewHolder.ItemBinder? = null

        val predicateIsNull: Boolean
            get() = predicate == null

        fun evaluatePredicate() = predicate?.invoke() ?: false
    }

    /**
     * Rows use the platform's two-line item layout. Each holder gets the adapter's click listener
     * when it is created and reports its adapter position to it.
     */
    class ActivityListAdapter : BaseItemAdapter<ActivityInfo, ActivityListAdapter.ActivityViewHolder>() {
        override fun createItemViewHolder(
            group: ViewGroup,
            clickListener: OnItemClickListener,
            longClickListener: OnItemLongClickListener
        ): ActivityViewHolder {
            return ActivityViewHolder(
                LayoutInflater.from(group.context).inflate(
                    android.R.layout.simple_list_item_2,
                    group, false
                )
            ).also { holder ->
                holder.setClickListener(clickListener)
            }
        }

        override fun bindItemViewHolder(
            holder: ActivityViewHolder,
            info: ActivityInfo,
            index: Int
        ) {
            holder.bindInfo(info)
        }

        class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private var clickListener: OnItemClickListener? = null

            init {
                // The listener is read at click time, so setting it after init still works. A row
                // being removed can report NO_POSITION (-1), and that value is passed on as is.
                itemView.setOnClickListener { clickListener?.onClick(bindingAdapterPosition) }
            }

            fun bindInfo(info: ActivityInfo) {
                itemView.findViewById<TextView>(android.R.id.text1)!!.run {
                    setTypeface(typeface, Typeface.BOLD)
                    // The title is the last dotted segment of the alias target, or of the class
                    // name if there is none: "com.elvavik.FooActivity" gives "FooActivity".
                    text = (info.targetActivity ?: info.name)
                        .split(".")
                        .last()
                }

                // The second line shows the full name, so rows with the same short title can be
                // told apart.
                itemView.findViewById<TextView>(android.R.id.text2)!!.run {
                    text = info.targetActivity ?: info.name
                }
            }

            fun setClickListener(listener: OnItemClickListener) {
                clickListener = listener
            }
        }
    }

    /**
     * An inner class, so each holder keeps a reference to the activity. The two setters return
     * this, and bindItemViewHolder calls them one after another.
     */
    inner class SettingsViewHolder(view: View) : SettingsRowViewHolder(view) {
        override fun isClickEnabled(): Boolean {
            return false
        }

        fun setFirstItem(listener: SettingsRowViewHolder.ItemBinder?): SettingsViewHolder {
            setItemBinder(listener)
            return this
        }

        fun setSecondItem(listener: SettingsRowViewHolder.ValueBinder?): SettingsViewHolder {
            setValueBinder(listener)
            return this
        }
    }

    companion object {
        private val TAG = DevSettingsActivity::class.java.simpleName

        /**
         * Builds an explicit intent for this screen with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, DevSettingsActivity::class.java)
        }
    }
}
