/*
 * Hosts the app's main tabbed screen and coordinates the prompts, permissions and background jobs
 * that surround it. prepareActivity reads the launch extras and initLayout builds the
 * MainNavigator. initLayout then wires RxJava streams, coroutines and LiveData observers, which
 * are disposed through disposablesForOnDestroy or disposablesForOnStop or follow the lifecycle.
 * Routing arrives through intent extras written by createIntent and read back by
 * parseInnerScreenRoute, then showScreen applies it on first layout and again on each new intent.
 * The permission, location and notification prompts each run through an activity-result launcher
 * whose callback feeds back into the same state: beacon monitoring, the location dialog or
 * notification token registration.
 */
package com.elvavik.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.elvavik.EventRoute
import com.elvavik.InnerScreenRoute
import com.elvavik.MainScreenRoute
import com.elvavik.R
import com.elvavik.WebviewRoute
import com.elvavik.activity.settings.ChangeLocationActivity
import com.elvavik.library.bitchat.clean.presentation.BitChatFloatingButton
import com.elvavik.library.concierge.presentation.ConciergeChatActivity
import com.elvavik.library.core.media.controls.PlaybackManager
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.view.MainNavigatorView
import com.elvavik.library.core.view.SmallLoadingBar
import com.elvavik.playback.PlaybackControlsActivity
import com.elvavik.playback.controls.PlaybackIndicatorFab
import com.elvavik.screen.MainNavigator
import com.elvavik.service.NotifyUpComingConcertJob
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvents
import unnamed.AppLovinInitializer
import unnamed.BackgroundLoadingRelay
import unnamed.BeaconMonitor
import unnamed.BitApiClient
import unnamed.BitChatButtonPolicy
import unnamed.BitPreferences
import unnamed.BottomInsetRelay
import unnamed.CalendarEducationPresenter
import unnamed.ConciergeErrorDialog
import unnamed.ConfirmDialog
import unnamed.ConnectionViewModel
import unnamed.DeeplinkIntentBuilder
import unnamed.DeeplinkLauncher
import unnamed.DialogListener
import unnamed.ErrorConsumer
import unnamed.LaunchPromptDialog
import unnamed.Log2
import unnamed.LoginManager
import unnamed.Observables
import unnamed.PasskeyState
import unnamed.PasskeyViewModel
import unnamed.PermissionHelper
import unnamed.RsvpCountRelay
import unnamed.RxSchedulers
import unnamed.ToastUtils
import unnamed.ToggleRelay
import unnamed.WindowUtils

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
   /**
    * Built once on first need and reused, so repeated checks never stack a second location dialog.
    */
   private var locationDialog: AlertDialog? = null
   private var continueDialog: AlertDialog? = null
   /**
    * Cached while showing and cleared by its reconnect action, so a later auth error builds a new
    * dialog bound to that error.
    */
   private var disconnectedDialog: AlertDialog? = null
   /**
    * Null until initLayout runs; getMainNavigator and showScreen dereference it with !! and throw
    * if called earlier.
    */
   var navigator: MainNavigator? = null
   private var reminderManager: CalendarEducationPresenter? = null
   private var reminderSubscription: Disposable? = null
   private var playbackFab: PlaybackIndicatorFab? = null
   private var chatFab: BitChatFloatingButton? = null
   /**
    * Tab to show: 0 keeps the default tab, and any other value makes showScreen switch to that tab
    * after the default one is shown.
    */
   private var screenIndex = 0
   /**
    * Set from the "from_launch" extra and consumed once by checkPendingDialogs, which resets it
    * whether or not a prompt was shown.
    */
   private var fromLaunch = false
   private var fromSplash = false

   @Inject
   lateinit var beaconMonitor: BeaconMonitor

   private val conciergeViewModel: ConnectionViewModel by viewModels()
   private val passkeyViewModel: PasskeyViewModel by viewModels()

   /**
    * Results map permission names to grant flags; a permission missing from the map counts as
    * denied for location.
    */
   private val permissionsLauncher: ActivityResultLauncher<Array<String>> =
      registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
         val locGranted = perms[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
         // BLUETOOTH_SCAN exists only from API 31, so older devices treat it as granted, and a
         // missing entry on newer ones does as well.
         val btPermGranted = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            perms[Manifest.permission.BLUETOOTH_SCAN] ?: true
         } else {
            true
         }
         val allGranted = locGranted && btPermGranted
         if (allGranted) {
            // Beacon monitoring starts only when location and, where it applies, Bluetooth
            // scanning are both granted.
            beaconMonitor.start()
         }
         // Clears the launcher handed over at the end of initLayout, whatever the user chose.
         pendingActions.setPermissionLauncher(null)
      }

   private val locationSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (isLocationPromptNeeded()) {
         showLocationPrompt(true)
      }
   }

   private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
      pendingActions.setNotificationPermissionPending(false)
      val preferences = BitPreferences.getExistingInstance()
      // The token is registered on the io scheduler whether or not permission was granted, unless
      // the saved flag says it is already done.
      if (!preferences.saveNotificationToken) {
         disposablesForOnDestroy.add(BitApiClient.fromContext(context).registerNotificationToken().subscribeOn(RxSchedulers.io()).subscribe())
      }
      if (granted) {
         getAnalyticsHelper()?.track(AnalyticsEvents.PermissionStatusEvents.notificationPermissionStatus("granted"))
      } else {
         // After a denial, a true rationale flag is tracked as "denied" and a false one as
         // "undetermined".
         val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)
         val eventDenied = AnalyticsEvents.PermissionStatusEvents.notificationPermissionStatus(if (showRationale) "denied" else "undetermined")
         getAnalyticsHelper()?.track(eventDenied)
      }
   }

   fun getMainNavigator(): MainNavigator {
      return navigator!!
   }

   private fun showScreen(routingInfo: InnerScreenRoute?, savedInstanceState: Bundle?) {
      // Index 0 also restores the navigator's view state; the other branch does not pass
      // savedInstanceState on.
      when (screenIndex) {
         0 -> {
            navigator!!.setRoutingInfo(routingInfo)
            navigator!!.show(0, null)
            navigator!!.onViewStateRestored(savedInstanceState)
         }
         else -> {
            // The default tab is shown first so the target tab opens on top of it.
            navigator!!.show(0, null)
            val observable = Observables.applySchedulers(Observable.just(true))
            // Success and error handlers do the same thing, so the target tab still opens if the
            // one-item stream fails after its schedulers are applied.
            disposablesForOnDestroy.add(observable.subscribe({
               navigator!!.setRoutingInfo(routingInfo)
               navigator!!.show(screenIndex, intent.getBundleExtra("args_for_screen_at_index"), true)
            }, {
               navigator!!.setRoutingInfo(routingInfo)
               navigator!!.show(screenIndex, intent.getBundleExtra("args_for_screen_at_index"), true)
            }))
         }
      }
   }

   override fun updateChatGroupCount(count: Int) {
      // A count of 0 or less hides the chat button; the count is still passed to it.
      chatFab?.visibility = if (count > 0) View.VISIBLE else View.GONE
      chatFab?.setCount(count)
   }

   fun startConcierge() {
      // When not connected, the connection result is picked up by the connectionState observer in
      // initLayout, which acts only while this progress dialog shows.
      if (conciergeViewModel.isConnected()) {
         ConciergeChatActivity.start(this)
      } else {
         showProgressDialog(getString(R.string.search_r_calling_concierge))
         conciergeViewModel.connectChat()
      }
   }

   private fun checkPendingDialogs() {
      // Presenter and event subscription are created once and reused on later calls; the
      // subscription is disposed in onDestroy.
      if (reminderManager == null) {
         reminderManager = CalendarEducationPresenter(this)
      }
      if (reminderSubscription == null) {
         reminderSubscription = reminderManager!!.subscribeToEvents()
         disposablesForOnDestroy.add(reminderSubscription!!)
      }
      // The location prompt takes priority: while it is needed, the launch prompts wait and
      // fromLaunch is left set.
      if (isLocationPromptNeeded()) {
         showLocationPrompt(false)
      } else if (fromLaunch) {
         if (isActivityResumed()) {
            // On tablets the calendar education popup is shown until the user has been asked;
            // otherwise, after a splash launch, either the launch prompt is shown or the concerts
            // screen view is logged.
            if (WindowUtils.INSTANCE.isTablet(this) && !AppPreferences.peekInstance().hasAskedToAddRsvpsToCal()) {
               reminderManager!!.showCalendarEducationPopup(null)
            } else if (fromSplash) {
               if (LaunchPromptDialog.shouldShow()) {
                  LaunchPromptDialog.create(this).show()
               } else {
                  logConcertsView()
               }
            }
         }
         fromLaunch = false
      }
   }

   private fun logConcertsView() {
      mAnalyticsHelper.trackActivityScreen(this, "concerts")
   }

   private fun isLocationPromptNeeded(): Boolean {
      // True only for a registered user with no saved location.
      return Credentials.getCurrent().isRegistered() && !AppPreferences.peekInstance().hasLocation()
   }

   private fun showLocationPrompt(isFromOnActivityResult: Boolean) {
      // Calls from the location result launcher skip the started check; other callers show nothing
      // unless the activity is started.
      val shouldShow = isFromOnActivityResult || isActivityStarted()
      if (!shouldShow) {
         return
      }
      if (locationDialog == null) {
         val title = R.string.set_your_location
         val message = R.string.we_need_a_location_to_show_you_events_in_your_area
         // Not cancelable, so only the confirm action closes it and opens the change-location
         // screen, whose result re-checks the location.
         locationDialog = ConfirmDialog.builder(this, title, message) { dialog, which ->
            locationSettingsLauncher.launch(ChangeLocationActivity.createIntent(this))
         }.setCancelable(false).create()
      }
      if (!locationDialog!!.isShowing) {
         locationDialog!!.show()
      }
   }

   private fun showCredentialsErrorDialog(error: Credentials.AuthError2) {
      if (disconnectedDialog == null) {
         val msgResId = getString(R.string.disconnected_message)
         disconnectedDialog = ConfirmDialog.builderWithAction(this, getString(R.string.disconnected_title), msgResId, R.string.disconnected_reconnect) { dialog, which ->
            LoginManager.logoutWithCredentials(context, error)
            disconnectedDialog = null
         }.create()
      }
      if (!disconnectedDialog!!.isShowing) {
         disconnectedDialog!!.show()
      }
   }

   override fun navigateToChat() {
      Log2.logError(TAG, "onPermissionDenied cleanUp jobs")
      // Cancels the scheduled upcoming-concert job.
      NotifyUpComingConcertJob.cancelJob()
   }

   override fun getLayoutResId(): Int {
      return R.layout.activity_main
   }

   override fun getScreenName(): String {
      return "Main Navigation Screen"
   }

   override fun getToolbarTitle(): String? {
      return null
   }

   override fun initLayout(savedInstanceState: Bundle?) {
      super.initLayout(savedInstanceState)
      // Parsed before the navigator is built, because the navigator takes the route in its
      // constructor and showScreen reuses it below.
      val routingInfo = parseInnerScreenRoute(savedInstanceState)
      val bottomNavigationView = findViewById<MainNavigatorView>(R.id.am_bottom_navigation)!!
      navigator = MainNavigator(this, R.id.am_container, bottomNavigationView, routingInfo)
      setUpAndroid15View(findViewById<View>(R.id.am_root_layout))
      playbackFab = findViewById<PlaybackIndicatorFab>(R.id.am_fab_container)
      chatFab = findViewById<BitChatFloatingButton>(R.id.am_chatgroup_floating_button)
      // A route that is enabled and has a label has that label opened as a URI; any failure to
      // build or start the view intent is swallowed.
      if (routingInfo != null && routingInfo.getEnabled() == true && routingInfo.getLabel() != null) {
         try {
            val intent = DeeplinkLauncher.buildViewIntent(Uri.parse(routingInfo.getLabel()))
            startActivity(intent)
         } catch (exception: Exception) {
            // a link that cannot be opened is ignored
         }
      }
      // Navigator watchers must be attached after the navigator exists and are disposed in
      // onDestroy.
      disposablesForOnDestroy.add(navigator!!.watchNotificationCount())
      disposablesForOnDestroy.add(navigator!!.watchCredentials())
      // Confirming the log-in dialog logs out, so the user can sign in again.
      navigator!!.setOnActionRequiresCredentialsListener { _ ->
         ConfirmDialog.confirmBuilder(this, getString(R.string.log_in), getString(R.string.login_to_explore_the_app)) { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
               logout()
            }
         }.show()
      }
      val sbLoadingIndicator = findViewById<SmallLoadingBar>(R.id.am_background_loading_indicator)!!
      // Each time the relay reports loading, a passkey request is queued on pendingActions 1200 ms
      // later; an error only hides the loading bar.
      disposablesForOnDestroy.add(BackgroundLoadingRelay.getInstance().observe().subscribe({ isLoading ->
         sbLoadingIndicator.visibility = if (isLoading) View.VISIBLE else View.GONE
         if (isLoading) {
            lifecycleScope.launch {
               delay(1200)
               pendingActions.enqueue {
                  passkeyViewModel.requestPasskey(this@MainActivity)
               }
            }
         }
      }, {
         sbLoadingIndicator.visibility = View.GONE
      }))
      Log2.logNotice(TAG, "onCreate, mScreenIndex:", screenIndex, routingInfo)
      // Runs after the watchers are attached, so the first screen is shown with notification and
      // credential state already observed.
      showScreen(routingInfo, savedInstanceState)
      playbackFab?.setDismissListener(object : DialogListener {
         override fun onClick() {
            mAnalyticsHelper.track(AnalyticsEvents.EqualizerEvents.equalizer())
            // A tap opens the playback controls only when the indicator is not dismissed, but the
            // analytics event is tracked either way.
            if (!playbackFab!!.isDismissed()) {
               startActivitySlideUp(PlaybackControlsActivity.createIntent(this@MainActivity))
            }
         }

         override fun onDismiss() {
            PlaybackManager.getInstance().pausePlayer()
         }
      })
      val connectionState = conciergeViewModel.observeConnectionState()
      // Acts only while the startConcierge progress dialog is showing: a connection opens the
      // chat, and a failure is cleared before the error dialog so it is not reported twice.
      connectionState.observe(this, Observer { state ->
         if (!isProgressDialogShowing()) {
            return@Observer
         }
         if (conciergeViewModel.isConnected()) {
            hideProgressDialog()
            ConciergeChatActivity.start(this)
         } else if (conciergeViewModel.hasConnectionFailed()) {
            conciergeViewModel.clearFailure()
            hideProgressDialog()
            ConciergeErrorDialog.show(this)
         }
      })
      chatFab?.setDismissListener(object : DialogListener {
         override fun onClick() {
            Log2.logDebug(TAG, "Chat group button clicked")
            openChatGroupInternal()
         }

         override fun onDismiss() {
            Log2.logNotice(TAG, "Chat group button dismiss")
            // When the policy allows the button to come back, the chat count is refreshed 30000 ms
            // (30 s) later on the button's own handler; a null button skips it.
            val isEnabled = BitChatButtonPolicy.shouldReshow(this@MainActivity)
            if (isEnabled) {
               val view = chatFab
               if (view != null) {
                  view.postDelayed({
                     refreshChatCountInternal()
                  }, 30000)
               }
            }
         }
      })
      disposablesForOnDestroy.add(ToggleRelay.asObservable().observeOn(RxSchedulers.mainThread()).subscribe({
         refreshChatCountInternal()
      }, {
         // errors of this stream are ignored
      }))
      // The deeplink is read in consuming mode.
      val consumeDeeplink = true
      val uri = DeeplinkIntentBuilder.getDeeplinkUri(intent, consumeDeeplink)
      val fromPushNotification = DeeplinkIntentBuilder.isFromPushNotification(intent)
      if (uri != null) {
         // Links from a push notification open at once; other links first ask the user whether to
         // continue where they left off.
         if (fromPushNotification) {
            DeeplinkLauncher.openUri(this, uri)
         } else {
            continueDialog = ConfirmDialog.confirmBuilder(this, getString(R.string.continu), getString(R.string.pickup_where_you_left_off_message)) { dialog, which ->
               if (which == DialogInterface.BUTTON_POSITIVE) {
                  DeeplinkLauncher.openUri(this, uri)
               } else {
                  continueDialog?.dismiss()
               }
            }.show()
         }
      } else {
         // Pending dialogs are checked 500 ms later, and only when no deeplink was found, so they
         // never compete with the continue prompt.
         lifecycleScope.launch {
            delay(500)
            checkPendingDialogs()
         }
      }
      // A passkey request is queued 2500 ms after layout, on top of the ones queued by the loading
      // relay.
      lifecycleScope.launch {
         delay(2500)
         pendingActions.enqueue {
            passkeyViewModel.requestPasskey(this@MainActivity)
         }
      }
      lifecycleScope.launch {
         // Collection runs in lifecycleScope; only Failure and NoCreateOption states show a toast.
         passkeyViewModel.state.collect { state ->
            when (state) {
               is PasskeyState.Failure -> {
                  ToastUtils.show(this@MainActivity, R.string.error_try_again_later)
               }
               is PasskeyState.NoCreateOption -> {
                  ToastUtils.show(this@MainActivity, R.string.passkey_r_manager_disabled)
               }
               else -> {
               }
            }
         }
      }
      // Each new bottom inset becomes the playback indicator's hide distance.
      disposablesForOnDestroy.add(BottomInsetRelay.getInstance().observe().subscribe { offset ->
         val behavior = playbackFab?.getShowHideViewBehavior()
         behavior?.setHideDistance(offset.toFloat())
      })
      disposablesForOnDestroy.add(Credentials.getUnauthorizedSubject().observeOn(RxSchedulers.mainThread()).subscribe({ error ->
         val errorResource = error as Credentials.AuthError2
         if (errorResource.isLogoutRequired()) {
            showCredentialsErrorDialog(errorResource)
         }
      }, ErrorConsumer(TAG)))
      disposablesForOnDestroy.add(RsvpCountRelay.observe().subscribe { count ->
         if (!hasPendingRsvpInternal()) {
            NotifyUpComingConcertJob.cancelJob()
         } else {
            Log2.logInfo(TAG, "RsvpCountRelay scheduleJob count = $count")
            NotifyUpComingConcertJob.scheduleJob(this@MainActivity)
         }
      })
      // From API 33 notifications need a runtime permission; it is requested when notifications
      // are off or the permission is denied, and the token is registered in the launcher callback.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         val checkResult = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
         val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
         if (!isEnabled || checkResult == PackageManager.PERMISSION_DENIED) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            // Marks the request as pending on pendingActions until the launcher callback clears
            // it.
            pendingActions.setNotificationPermissionPending(true)
         } else {
            val preferences = BitPreferences.getExistingInstance()
            if (!preferences.saveNotificationToken) {
               disposablesForOnDestroy.add(BitApiClient.fromContext(context).registerNotificationToken().subscribeOn(RxSchedulers.io()).subscribe())
            }
         }
      } else {
         // Below API 33 no runtime permission exists, so the token is registered directly if not
         // yet saved.
         val preferences = BitPreferences.getExistingInstance()
         if (!preferences.saveNotificationToken) {
            disposablesForOnDestroy.add(BitApiClient.fromContext(context).registerNotificationToken().subscribeOn(RxSchedulers.io()).subscribe())
         }
      }
      if (!PermissionHelper.hasRequiredPermissions(this)) {
         // The multi-permission request is handed to pendingActions instead of launched here; its
         // callback clears it again.
         pendingActions.setPermissionLauncher(permissionsLauncher)
      }
   }

   override fun onBackPressed() {
      if (navigator == null) {
         super.onBackPressed()
         return
      }
      // The navigator returns true when it handled back, false to fall through to the default, and
      // null to send the task to the background.
      val handled = navigator!!.onBackPressed()
      if (handled != null) {
         if (!handled) {
            super.onBackPressed()
         }
      } else {
         moveTaskToBack(true)
      }
   }

   public override fun onNewIntent(intent: Intent) {
      super.onNewIntent(intent)
      // Replaces the stored intent so the extras read below and in parseInnerScreenRoute come from
      // the new one.
      setIntent(intent)
      // A missing index falls back to MainNavigator.remoteLandingPageIndex, so a nonzero value
      // makes showScreen switch tabs.
      screenIndex = getIntent().getIntExtra("screen_index", MainNavigator.remoteLandingPageIndex)
      // Parsed with no saved state, so event routes keep all their values here.
      val routingInfo = parseInnerScreenRoute(null)
      Log2.logDebug(TAG, "onNewIntent, mScreenIndex:", screenIndex, routingInfo)
      showScreen(routingInfo, null)
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      if (navigator != null) {
         // Navigator state is saved under this key only once the navigator exists.
         outState.putBundle("main_activity:main_navigator_state", navigator!!.saveState())
      }
   }

   override fun onStart() {
      super.onStart()
      if (playbackFab != null) {
         val playbackManager = PlaybackManager.getInstance()
         // The binding is disposed in onStop, so playback state is tracked only while the activity
         // is started.
         disposablesForOnStop.add(playbackFab!!.bindState(playbackManager))
         if (!playbackFab!!.getShowHideViewBehavior().isVisible()) {
            // Posted so the show animation runs after the view is laid out.
            playbackFab?.post {
               playbackFab?.getShowHideViewBehavior()?.animateShow()
            }
         }
      }
      if (hasPendingRsvpInternal()) {
         // Scheduling waits 3000 ms after start; cancelling happens at once.
         lifecycleScope.launch {
            delay(3000)
            NotifyUpComingConcertJob.scheduleJob(this@MainActivity)
         }
      } else {
         NotifyUpComingConcertJob.cancelJob()
      }
   }

   override fun onStop() {
      super.onStop()
      // Dismisses any calendar education popup so it does not outlive the stopped activity.
      if (reminderManager != null) {
         reminderManager?.dismissPopup()
      }
   }

   public override fun prepareActivity(intentData: Bundle?) {
      // The three launch values are stored here and read later by showScreen and
      // checkPendingDialogs.
      screenIndex = getIntent().getIntExtra("screen_index", MainNavigator.remoteLandingPageIndex)
      fromLaunch = getIntent().getBooleanExtra("from_launch", false)
      fromSplash = getIntent().getBooleanExtra("from_splash", false)
      getIntent().getBooleanExtra("from_login_flow", false)
      AppLovinInitializer.INSTANCE.initAds(this)
   }

   private fun parseInnerScreenRoute(savedInstanceState: Bundle?): InnerScreenRoute? {
      var result: InnerScreenRoute? = null
      try {
         // The route extra is read at most once per intent because it is removed after parsing.
         if (intent.hasExtra("inner_screen_route")) {
            result = IntentCompat.getParcelableExtra(intent, "inner_screen_route", InnerScreenRoute::class.java)
            // A WebviewRoute takes its enabled flag and label from the separate extras that
            // createIntent writes.
            if (result is WebviewRoute) {
               (result as WebviewRoute).setEnabled(intent.getBooleanExtra("browser_open", false))
               (result as WebviewRoute).setLabel(intent.getStringExtra("promote_url_notification"))
            }
            intent.removeExtra("inner_screen_route")
            val eventRoute = result
            if (savedInstanceState != null && eventRoute is EventRoute) {
               // a restored event route keeps all its values except the fourth one, which is cleared
               result = eventRoute.copy(eventRoute.component1(), eventRoute.component2(), eventRoute.component3(), null, eventRoute.component5())
            }
         }
      } catch (exception: Exception) {
         // Any failure while reading or copying the route gives a null route, so the navigator
         // falls back to its default screen.
         result = null
      }
      return result
   }

   companion object {
      private const val TAG = "MainActivityTag"

      /**
       * The route's enabled flag and label are also written as plain extras so
       * parseInnerScreenRoute can apply them to a WebviewRoute.
       */
      fun createIntent(context: Context, screenIndex: Int, screenRoute: MainScreenRoute?, innerRoute: InnerScreenRoute?): Intent {
         val intent = Intent(context, MainActivity::class.java)
         intent.putExtra("screen_index", screenIndex)
         intent.putExtra("args_for_screen_at_index", screenRoute?.getArguments())
         intent.putExtra("inner_screen_route", innerRoute)
         if (innerRoute != null) {
            intent.putExtra("browser_open", innerRoute.getEnabled())
            intent.putExtra("promote_url_notification", innerRoute.getLabel())
         }
         return intent
      }

      @JvmStatic
      fun createIntent(context: Context, screenRoute: MainScreenRoute): Intent {
         // The route's tab id is used as the screen index, with no inner route.
         return createIntent(context, screenRoute.getTabId(), screenRoute, null)
      }

      /**
       * Builds the intent with an inner route and returns it without starting the activity.
       */
      fun launch(context: Context, screenRoute: MainScreenRoute, innerRoute: InnerScreenRoute): Intent {
         return createIntent(context, screenRoute.getTabId(), screenRoute, innerRoute)
      }
   }
}
