/*
 * Shows the settings list in a RecyclerView fed by SettingsAdapter and routes each tapped item to
 * a screen, a dialog or a browser tab by its integer item id. Screens started with a request code
 * report back through onActivityResult, which refreshes the matching row on RESULT_OK. Request
 * code 20 instead carries a picked photo into uploadProfilePhoto, whose API call ends in
 * ProfileUpdateCallback. initLayout does the setup before anything else: it creates the chat
 * permission helpers when the feature flag allows, wires the adapter listeners and subscriptions,
 * and applies a one-time scroll_to or jump_to extra. The companion builds launch intents and turns
 * a "position-offset" string into a jump position, while showThemeDialog writes the current scroll
 * position into the deep link it hands to NightModeManager.
 */
package com.elvavik.activity.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.activity.DeepLinkHandler
import com.elvavik.activity.providers.AmazonLinkedAccountActivity
import com.elvavik.activity.providers.DeezerLinkedAccountActivity
import com.elvavik.activity.providers.FacebookLinkedAccountsActivity
import com.elvavik.activity.providers.InstagramLinkedAccountActivity
import com.elvavik.activity.providers.LastfmLinkedAccountActivity
import com.elvavik.activity.providers.SpotifyLinkedAccountActivity
import com.elvavik.activity.providers.TwitterLinkedAccountsActivity
import com.elvavik.activity.providers.YoutubeLinkedAccountActivity
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity
import com.elvavik.activity.settings.trackmore.genres.TrackMoreGenreGridActivity
import com.elvavik.library.core.activity.TermsActivity
import com.elvavik.library.core.login.popup.LoginPopupLoginFragment
import com.elvavik.library.core.model.SettingsListItem
import com.elvavik.library.core.model.v3.me.UserProfile
import com.elvavik.library.core.preference.Credentials
import com.elvavik.screen.settings.profile.EditProfileActivity
import unnamed.AnalyticsEvents
import unnamed.BluetoothStatusManager
import unnamed.ChatDialogs
import unnamed.ChatFeatureFlags
import unnamed.ApiCallback
import unnamed.BitApiClient
import unnamed.ConsumerHolder
import unnamed.DialogUtils
import unnamed.EventTracker
import unnamed.FileUtils2
import unnamed.ImageUploader
import unnamed.LinkOpener
import unnamed.Log2
import unnamed.LoginManager
import unnamed.NightModeManager
import unnamed.OnboardingCoordinator
import unnamed.PermissionManager
import unnamed.ScrollPositionTracker
import unnamed.ProfileImageLoader
import unnamed.RxSchedulers
import unnamed.ScrollPosition
import unnamed.SignalHub
import unnamed.SettingsAdapter
import unnamed.ThemeOption
import unnamed.ToastUtils
import unnamed.TopArtistsLoader
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * Built on first use; only item 20 in handleItemClick uses it, to ask for storage permission
     * before MusicScanActivity opens.
     */
    val localStorageHelper: TopArtistsLoader by lazy {
        TopArtistsLoader(this)
    }

    /**
     * One adapter per activity; initLayout wires its click listeners, and refreshItem takes the
     * same item ids that handleItemClick switches on, so a refresh redraws just that row.
     */
    val adapter: SettingsAdapter by lazy {
        SettingsAdapter(this)
    }

    /**
     * Looked up on first access, which happens in initLayout; the !! turns a missing
     * as_recycler_view into an immediate exception rather than a later null failure.
     */
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.as_recycler_view)!!
    }

    /**
     * The permission fields below are assigned only when ChatFeatureFlags.isAvailable is true.
     * Reading them otherwise throws UninitializedPropertyAccessException.
     */
    lateinit var permissionManager: PermissionManager

    lateinit var bluetoothStatusManager: BluetoothStatusManager

    lateinit var onboardingCoordinator: OnboardingCoordinator

    override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.settings)
    }

    override fun getHomeAsUpIndicator(): Int {
        return R.drawable.ic_close_white_24dp
    }

    override fun getScreenName(): String {
        return "Settings Screen"
    }

    override fun prepareActivity(savedInstanceState: Bundle?) {
    }

    public override fun initLayout(savedInstanceState: Bundle?) {
        if (ChatFeatureFlags.isAvailable(this)) {
            permissionManager = PermissionManager(this)
            bluetoothStatusManager = BluetoothStatusManager(this, this, { Unit }, { })
            // Of the three lambdas, the first notifies SignalHub, the second shows the denied
            // dialog only when permissionManager can no longer request permissions, with
            // requestPermissions as its retry action, and the third does nothing.
            onboardingCoordinator = OnboardingCoordinator(
                this,
                permissionManager,
                { SignalHub.notifyChanged() },
                {
                    if (!permissionManager.canRequestPermissions()) {
                        ChatDialogs.showPermissionDeniedDialog(this, { onboardingCoordinator.requestPermissions() })
                    }
                },
                { }
            )

            // The subscription is held in disposablesForOnDestroy, and values are moved to the
            // main thread because the handler opens dialogs.
            if (!ChatFeatureFlags.isDisabled()) {
                disposablesForOnDestroy.add(
                    ConsumerHolder.getSubject()
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(Consumer<Boolean> {
                            // A true value picks a dialog from the permission state: missing and
                            // permanently denied shows the denied dialog, missing but still
                            // requestable shows the pre-permission dialog, and all granted shows
                            // none. A false value, as ProfileUpdateCallback sends, skips the
                            // dialogs.
                            if (it) {
                                if (!permissionManager.areAllPermissionsGranted() && onboardingCoordinator.isPermanentlyDenied()) {
                                    Log2.logError("SettingsActivity", "EditProfileRelay showPrePermissionDialog")
                                    ChatDialogs.showPermissionDeniedDialog(this, { onboardingCoordinator.requestPermissions() })
                                } else if (!permissionManager.areAllPermissionsGranted() && !onboardingCoordinator.isPermanentlyDenied()) {
                                    Log2.logWarning("SettingsActivity", "EditProfileRelay showPrePermissionDialog")
                                    ChatDialogs.showPrePermissionDialog(this, {
                                        // Denial is checked again when the user confirms the
                                        // pre-permission dialog, not when the dialog was built, so
                                        // the outcome follows the state at tap time.
                                        if (onboardingCoordinator.isPermanentlyDenied()) {
                                            ChatDialogs.showPermissionDeniedDialog(this, { onboardingCoordinator.requestPermissions() })
                                        } else {
                                            onboardingCoordinator.startOnboarding()
                                        }
                                    })
                                }
                            }
                            // Runs for both true and false, so every value refreshes the profile
                            // row.
                            notifyProfileChanged()
                        })
                )
            }
        }

        val layoutManager = LinearLayoutManager(this)
        // The same layoutManager goes to the position tracker and to both scroll paths below.
        recyclerView.layoutManager = layoutManager

        // Request code 20 is the one that onActivityResult reads as a picked image and passes to
        // uploadProfilePhoto.
        adapter.setOnPhotoClickListener {
            startActivityForResult(
                Intent.createChooser(ProfileImageLoader.createPickImageIntent(), getString(R.string.select_profile_photo)),
                20
            )
        }
        recyclerView.adapter = adapter
        // The tracker reports the list's current position and offset, which showThemeDialog reads
        // when it builds its deep link.
        positionTracker = ScrollPositionTracker(layoutManager).also {
            it.attach(recyclerView)
        }

        adapter.setOnItemClickListener { listItem ->
            handleItemClick(listItem)
        }

        // Every credentials emission redraws the profile row through notifyProfileChanged.
        disposablesForOnDestroy.add(
            Credentials.observeCredentialsOnMainThread()
                .subscribe(Consumer<Credentials> { _ ->
                    notifyProfileChanged()
                })
        )

        // scroll_to wins when both extras are present; each extra is removed after reading so this
        // intent object does not trigger the same scroll again.
        if (intent.hasExtra("scroll_to")) {
            val scrollTo = intent.getStringExtra("scroll_to")
            intent.removeExtra("scroll_to")

            // The smooth scroll starts 500 ms later on the main looper, is skipped if the activity
            // is no longer resumed by then, and has a target only for the value linked_accounts.
            Handler(Looper.getMainLooper()).postDelayed({
                if (isActivityResumed && scrollTo == "linked_accounts") {
                    // Item id 5 is mapped to its adapter position; a negative position makes
                    // smoothScrollTo return without scrolling.
                    smoothScrollTo(layoutManager, adapter.positionOf(5))
                }
            }, 500)
        } else if (intent.hasExtra("jump_to")) {
            // Missing values fall back to 0, so an intent with only jump_to places that row flush
            // with the top. With jump_to 12 and jump_to_offset -40, row 12 starts 40 pixels above
            // the top edge, with no animation.
            val jumpTo = intent.getIntExtra("jump_to", 0)
            val jumpOffset = intent.getIntExtra("jump_to_offset", 0)
            intent.removeExtra("jump_to")
            intent.removeExtra("jump_to_offset")
            layoutManager.scrollToPositionWithOffset(jumpTo, jumpOffset)
            Log2.logWarning("SettingsActivity", "scroll to position", jumpTo, "offset", jumpOffset)
        }
    }

    /**
     * Null until initLayout attaches it; while it is null, showThemeDialog uses 0 for both
     * position and offset, which formatPosition turns into no suffix.
     */
    var positionTracker: ScrollPositionTracker? = null

    /**
     * Shows at most one theme chooser; a call made while it is showing returns at once. The deep
     * link carries the scroll state taken when the dialog opens: at position 14 with offset -30
     * the suffix is #14--30.
     */
    fun showThemeDialog() {
        if (themeDialog != null && themeDialog?.isShowing == true) return

        val positionLink = "bitcon://settings" + formatPosition(
            positionTracker?.currentPosition() ?: 0,
            positionTracker?.currentOffset() ?: 0,
        )
        val options = arrayOf(
            ThemeOption.create(this, "light"),
            ThemeOption.create(this, "dark"),
            ThemeOption.create(this, "default"),
        )
        // ArrayAdapter shows each ThemeOption through its toString in a one-line row.
        val optionsAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, options)
        themeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.choose_theme)
            .setAdapter(optionsAdapter) { dialog, which ->
                val option = optionsAdapter.getItem(which)
                // The task stack is built when an option is tapped, from the position link
                // captured when the dialog opened, and is passed with the chosen mode to
                // NightModeManager.
                val parentStack = DeepLinkHandler.buildTaskStackFromActivity(
                    this,
                    positionLink,
                    null
                )
                option?.let { NightModeManager.setNightMode(it.mode, this, parentStack) }
            }
            .show()
    }

    /**
     * Kept so that showThemeDialog can refuse a duplicate and onStop can dismiss it.
     */
    private var themeDialog: AlertDialog? = null

    /**
     * Records the event before handing off to LoginManager, then closes this screen.
     */
    fun logoutAndFinish() {
        analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Log Out"))
        LoginManager.logoutAndGoToLoginActivity(this)
        finish()
    }

    /**
     * Maps an item id to one action. Ids given a request code are started for a result, and
     * onActivityResult refreshes the row that launched them: id 6 uses code 4, and code 4
     * refreshes item 6. Ids 18, 33 and 34 return at once because they show a dialog or a tab. Ids
     * 20 and 27 leave intent null, and an unmatched id does nothing.
     */
    fun handleItemClick(listItem: SettingsListItem) {
        var intent: Intent? = null
        // -1 marks a plain start; any value above it goes through startActivityForResult.
        var requestCode = -1

        when (listItem.getItem()) {
            0 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Change Location"))
                analyticsHelper.trackAction("List Item Click", "change location")
                intent = ChangeLocationActivity.createIntent(context)
                requestCode = 1
            }

            9 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("spotify"))
                analyticsHelper.trackAction("List Item Click", "Spotify")
                intent = Intent(this, SpotifyLinkedAccountActivity::class.java)
                requestCode = 9
            }

            18 -> {
                confirmLogout()
                return
            }

            3 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Scan Music"))
                analyticsHelper.trackAction("List Item Click", "Rescan Music")
                intent = Intent(this, MusicScanActivity::class.java)
            }

            1 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Adjust Distance"))
                analyticsHelper.trackAction("List Item Click", "adjust distance")
                intent = Intent(this, LocationRadiusActivity::class.java)
                requestCode = 2
            }

            17 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Terms"))
                analyticsHelper.trackAction("List Item Click", "Terms")
                intent = TermsActivity.newIntent(this, false)
            }

            6 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("facebook"))
                analyticsHelper.trackAction("List Item Click", "facebook")
                intent = Intent(this, FacebookLinkedAccountsActivity::class.java)
                requestCode = 4
            }

            7 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("twitter"))
                analyticsHelper.trackAction("List Item Click", "twitter")
                intent = Intent(this, TwitterLinkedAccountsActivity::class.java)
                requestCode = 5
            }

            8 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("last_fm"))
                analyticsHelper.trackAction("List Item Click", "Last Fm")
                intent = Intent(this, LastfmLinkedAccountActivity::class.java)
                requestCode = 7
            }

            14 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Notifications"))
                analyticsHelper.trackAction("List Item Click", "Notifications")
                intent = NotificationSettingsFragmentActivity.createIntentWithOptIn(this)
            }

            15 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Calendar Sync"))
                analyticsHelper.trackAction("List Item Click", "calendar")
                intent = Intent(this, CalendarSyncActivity::class.java)
            }

            32 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("deezer"))
                analyticsHelper.trackAction("List Item Click", "Deezer")
                intent = DeezerLinkedAccountActivity.createIntent(this)
                requestCode = 11
            }

            21 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("youtube"))
                analyticsHelper.trackAction("List Item Click", "youtube")
                intent = YoutubeLinkedAccountActivity.createIntent(this)
                requestCode = 10
            }

            16 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Track More Artists"))
                analyticsHelper.trackAction("List Item Click", "Track More Artists")
                intent = TrackMoreGenreGridActivity.createIntent(context)
            }

            25 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("instagram"))
                analyticsHelper.trackAction("List Item Click", "instagram")
                intent = Intent(this, InstagramLinkedAccountActivity::class.java)
                requestCode = 15
            }

            35 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("TICKET_CONCIERGE"))
                analyticsHelper.trackAction("List Item Click", "TICKET_CONCIERGE")
                intent = Intent(this, TicketConciergeSyncActivity::class.java)
            }

            27 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Help"))
                analyticsHelper.trackAction("List Item Click", "Help")
                // Opens a custom tab directly and leaves intent null, so the launch step below
                // starts nothing.
                LinkOpener.openCustomTab(this, "https://help.app.example/")
            }

            36 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("amazon"))
                analyticsHelper.trackAction("List Item Click", "amazon")
                intent = AmazonLinkedAccountActivity.createIntent(this)
                requestCode = 12
            }

            31 -> {
                intent = DevSettingsActivity.newIntent(this)
            }

            33 -> {
                showThemeDialog(); return
            }

            12 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Edit Profile"))
                analyticsHelper.trackAction("List Item Click", "Edit Profile")
                intent = Intent(this, EditProfileActivity::class.java)
            }

            20 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.linkedAccountClick("local_storage"))
                // MusicScanActivity is started inside the permission callback because intent stays
                // null for this id; a denial only tracks the event and shows a short toast.
                localStorageHelper
                    .requestPermission(object : TopArtistsLoader.PermissionCallback {
                        override fun onSuccess() {
                            analyticsHelper.trackEvent(AnalyticsEvents.PermissionEvents.permissionAccepted())
                            startActivity(Intent(this@SettingsActivity, MusicScanActivity::class.java))
                        }

                        override fun onDenied() {
                            analyticsHelper.trackEvent(AnalyticsEvents.PermissionEvents.permissionDenied())
                            Toast.makeText(
                                this@SettingsActivity,
                                R.string.read_external_storage_permission_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }

            34 -> {
                LinkOpener.openCustomTab(this, "https://www.app.example/privacy_request"); return
            }

            37 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Delete Account"))
                analyticsHelper.trackAction("List Item Click", "Delete Account")
                intent = Intent(this, DeleteAccountActivity::class.java)
            }

            38 -> {
                analyticsHelper.trackEvent(AnalyticsEvents.SettingsEvents.settingsItemClick("Bit chat"))
                analyticsHelper.trackAction("List Item Click", "Bit chat")
                intent = Intent(this, BitchatSyncActivity::class.java)
            }
        }

        // A null intent, from ids handled in place or not matched, launches nothing.
        if (intent != null) {
            if (requestCode > -1) {
                startActivityForResult(intent, requestCode)
            } else {
                startActivity(intent)
            }
        }
    }

    /**
     * Reached from confirmLogout when an anonymous user picks the true option instead of logging
     * out.
     */
    fun showLoginPopup() {
        LoginPopupLoginFragment.showLoginPopup(Credentials.getCurrent(), supportFragmentManager, null, EventTracker.UPDATE_USER, null)
    }

    /**
     * Negative positions are ignored. SNAP_TO_START aligns the target row with the top of the list
     * instead of stopping as soon as the row becomes visible.
     */
    fun smoothScrollTo(layoutManager: LinearLayoutManager, position: Int) {
        if (position < 0) return

        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(this) {
                override fun getVerticalSnapPreference(): Int {
                    return SNAP_TO_START
                }
            }

        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * Results other than RESULT_OK are ignored. Each request code maps back to the item id that
     * used it in handleItemClick, so only that row is refreshed; for example code 12 comes from
     * item 36 and refreshes item 36. Code 20 instead carries the picked image in intent.data.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    adapter.refreshItem(0)
                }

                2 -> {
                    adapter.refreshItem(1)
                }

                4 -> {
                    adapter.refreshItem(6)
                }

                5 -> {
                    adapter.refreshItem(7)
                }

                7 -> {
                    adapter.refreshItem(8)
                }

                9 -> {
                    adapter.refreshItem(9)
                }

                10 -> {
                    adapter.refreshItem(21)
                }

                11 -> {
                    adapter.refreshItem(32)
                }

                12 -> {
                    adapter.refreshItem(36)
                }

                15 -> {
                    adapter.refreshItem(25)
                }

                20 -> {
                    // A result without a data URI is dropped without any message.
                    if (intent != null && intent.data != null) {
                        uploadProfilePhoto(intent.data!!)
                    }
                }
            }
        }
    }

    /**
     * Clearing the field after dismissing means the next showThemeDialog builds a fresh dialog
     * instead of checking an old one.
     */
    override fun onStop() {
        super.onStop()
        if (themeDialog?.isShowing == true) {
            themeDialog?.dismiss()
            themeDialog = null
        }
    }

    /**
     * Anonymous users confirm first: a true result opens the login popup so the profile can be
     * saved, and false logs out. Signed-in users log out at once.
     */
    fun confirmLogout() {
        if (Credentials.getCurrent().isAnonymous) {
            disposablesForOnDestroy.add(
                DialogUtils.confirm(
                    this,
                    "Logout Warning",
                    "Beware that if you logout from this session, all your information will be lost, unless you save your profile",
                    getString(R.string.save_my_profile),
                    getString(R.string.logout)
                ).subscribe(Consumer<Boolean> {
                    if (it) {
                        showLoginPopup()
                    } else {
                        logoutAndFinish()
                    }
                })
            )
        } else {
            logoutAndFinish()
        }
    }

    /**
     * Item 28 is redrawn after credentials change and on every ConsumerHolder value.
     */
    fun notifyProfileChanged() {
        adapter.refreshItem(28)
    }

    /**
     * Inside a Single, the picked URI is turned into a file and uploaded, and the returned URL is
     * put into a UserProfile builder; a null URL throws into the error branch.
     * RxSchedulers.applySchedulers chooses the threads. On success updateProfile is called with
     * ProfileUpdateCallback, which hides the progress dialog on either outcome; the error branch
     * here hides it, shows a toast and reports the throwable.
     */
    fun uploadProfilePhoto(uri: Uri) {
        showProgressDialog(R.string.updating)
        val observable = Single.fromCallable {
            val amazonFile = FileUtils2.getFileFromUri(applicationContext, uri)
            val amazonUrl: String? = ImageUploader.upload(amazonFile)
            if (amazonUrl == null) {
                throw Exception("unable to create url from amazon aws helper")
            }
            val profileParam = UserProfile.newBuilder()
                .setMediaUrl(amazonUrl)
            profileParam
        }

        val disposable: Disposable = observable
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                { builder ->
                    val callback: ApiCallback<*> = ProfileUpdateCallback(uri, this)
                    val bitApiClient: BitApiClient = BitApiClient.fromContext(this)
                    bitApiClient.updateProfile(builder, callback)
                },
                { throwable ->
                    hideProgressDialog()
                    ToastUtils.show(context, null, R.string.unfortunately_an_error_has_occurred)
                    Log2.reportThrowable(throwable)
                },
            )
        // Held with the activity's other subscriptions in disposablesForOnDestroy.
        disposablesForOnDestroy.add(disposable)
    }

    companion object intentFactory {
        // List position as a "#position-offset" suffix, empty when at the top
        private fun formatPosition(position: Int, offset: Int): String {
            // Only exactly 0 and 0 count as the top; position 0 with offset -5 still gives #0--5.
            if (position == 0 && offset == 0) {
                return ""
            }
            return "#$position-$offset"
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }

        /**
         * A null position yields an intent without extras, which initLayout leaves at the list's
         * default position.
         */
        fun createJumpIntent(context: Context, scrollPosition: ScrollPosition?): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            if (scrollPosition != null) {
                intent.putExtra("jump_to", scrollPosition.position)
                intent.putExtra("jump_to_offset", scrollPosition.offset)
            }
            return intent
        }

        fun createScrollIntent(context: Context, scrollTo: String?): Intent {
            val intent = Intent(context, SettingsActivity::class.java)
            if (scrollTo != null) {
                intent.putExtra("scroll_to", scrollTo)
            }
            return intent
        }

        /**
         * Routes a target string: linked_accounts gives a scroll_to intent, null gives a plain
         * one, and anything else is parsed as position-offset. For example "14-30" jumps to row 14
         * with offset 30, while "abc" parses to null and yields an intent with no extras.
         */
        fun createIntentFor(context: Context, target: String?): Intent {
            if (target == "linked_accounts") {
                return createScrollIntent(context, target)
            }
            if (target == null) {
                return createIntent(context)
            }
            return createJumpIntent(context, parsePosition(target))
        }

        /**
         * Splits at the first hyphen only, so a negative offset survives: "14--30" gives "14" and
         * "-30". A negative position does not: "-3-5" gives "" and "3-5", parseInt throws, and
         * null is returned. A value with no hyphen also returns null.
         */
        fun parsePosition(value: String?): ScrollPosition? {
            var scrollPosition: ScrollPosition? = null
            if (value != null) {
                val parts = value.split("-", limit = 2)
                if (parts.size == 2) {
                    try {
                        scrollPosition = ScrollPosition(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]))
                    } catch (e: Exception) {
                        // a malformed position leaves the screen unscrolled
                    }
                }
            }
            return scrollPosition
        }
    }
}
