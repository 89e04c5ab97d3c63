/*
 * A launch screen that keeps the system splash visible, runs startup work, and then routes to the
 * home screen or onboarding. onCreate starts fire-and-forget tasks (advertising id, config calls)
 * and handles a logout request or instant-app credentials. It then zips a 500 ms timer with a
 * credentials observable, so the screen closes no sooner than 500 ms and no sooner than the
 * credentials are known. A null credentials result sends the user to onboarding. Otherwise the
 * main screen opens with any notification extras forwarded. The resulting disposable is disposed
 * in onDestroy.
 */
package com.elvavik.library.core.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.core.content.IntentCompat;
import androidx.core.splashscreen.SplashScreen;

import com.elvavik.R;

import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityHelper;
import unnamed.ActivityStarter;
import unnamed.AnalyticsTracker;
import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.BitApiClient;
import unnamed.CredentialParser;
import unnamed.EventTracker;
import unnamed.FetcherContext;
import unnamed.FirebaseRelay;
import unnamed.InstantAppUtils;
import unnamed.IntentProvider;
import unnamed.Log2;
import unnamed.Navigator;
import unnamed.UserSession;
import unnamed.RxSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

public class SplashActivity extends Hilt_SplashActivity implements FetcherContext {

    public static final String TAG = "SplashActivity";
    /**
     * The "logout" extra makes onCreate clear credentials and go straight to onboarding.
     */
    public static Intent createIntent(Context context, boolean shouldLogout) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("logout", shouldLogout);
        return intent;
    }

    public Disposable disposable;

    public IntentProvider intentFactory;
    public Navigator navigator;

    public UserSession analyticsTracker;

    private void provideDependencies() {
    }

    /**
     * Opens the start screen only when the device uses the Samsung default launcher, and this
     * happens before the rest of onCreate continues.
     */
    public final void routeToNextScreen() {
        if (AppUtils.isSamsungDefaultLauncher(this)) {
            navigator.openStartScreen(this, false);
        }
    }

    /**
     * Runs on the io scheduler, and its result is ignored. A non-null id replaces the stored one,
     * and failures are only reported.
     */
    public final void fetchAdvertisingId() {
        Log2.logTrace("Current Ad id...", AppPreferences.peekInstance().getAdvertisingId());
        Single.fromCallable(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);
                if (info != null && info.getId() != null) {
                    Log2.logWarning(TAG, "New Ad Id", info.getId());
                    AppPreferences.peekInstance().setAdvertisingId(info.getId());
                    return true;
                }
            } catch (Exception exception) {
                Log2.reportException(exception);
            }
            return false;
        }).subscribeOn(RxSchedulers.io()).subscribe();
    }

    /**
     * Copies the notification flag and payload from the launching intent, so a notification tap
     * reaches the home screen. The payload may be null.
     */
    public final void openMainScreen() {
        Intent intent = intentFactory.createHomeIntent(this);
        intent.putExtra("from_splash", true);
        intent.putExtra(
                "from_notification",
                getIntent().getBooleanExtra("from_notification", false)
        );
        NotificationPayload payload = IntentCompat.getParcelableExtra(getIntent(), "notification_payload", NotificationPayload.class);
        intent.putExtra(
                "notification_payload",
                payload
        );
        ActivityStarter.start(this, intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void logout() {
        Log2.logWarning(TAG, "Logging Out");
        Credentials.clearCredentials();
        startActivity(intentFactory.getOnboardingIntent(this));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        // The condition is always true, so the system splash stays up until this activity
        // finishes.
        splashScreen.setKeepOnScreenCondition(
                () -> true
        );
        AppInitializer.init(this);

        super.onCreate(savedInstanceState);
        ActivityHelper.initActivity(this);

        setContentView(R.layout.splash_activity);
        provideDependencies();

        AppPreferences.peekInstance().clearCameFrom();

        routeToNextScreen();

        fetchAdvertisingId();

        navigator.onAppStart(this);

        Intent intentFromOtherApp = getIntent();
        // Returns early, so none of the credential routing below runs for a logout request.
        if (intentFromOtherApp.getBooleanExtra("logout", false)) {
            logout();
            return;
        }

        boolean fromInstantApp = InstantAppUtils.isFromInstantApp(intentFromOtherApp);

        Log2.logWarning(TAG, "from instant app?", fromInstantApp);
        AnalyticsTracker.trackOpenAppLocation(this, null);
        if (fromInstantApp) {
            AnalyticsTracker.trackInstantAppDownload(this);
        }

        // Instant-app credentials are imported only when the stored ones are invalid, so a valid
        // local login is never overwritten.
        if (fromInstantApp && Credentials.getCurrent().isInvalid()) {
            Log2.logWarning(TAG, "Storing credentials from instant app");
            Credentials credentialsFromIntent = CredentialParser.parseFromIntent(intentFromOtherApp);
            if (credentialsFromIntent != null && !credentialsFromIntent.isInvalid()) {
                credentialsFromIntent.saveAndReset(true);
            }
        }

        BitApiClient api = BitApiClient.fromContext(this);
        api.getFacebookPermissions(null);
        api.getAllAppConfigs(null);

        Credentials credentials = Credentials.getCurrent();

        if (credentials.isRegistered()) {
            analyticsTracker.initializeUserData(EventTracker.FIND_USER);
        }

        Observable<Pair<Boolean, Credentials>> credObservable;
        // For an unregistered user the pair's credentials are always null, whether the relay
        // completes, times out after 5 seconds, or errors. Such a user always ends up at
        // onboarding, after a delay that depends on the relay. A registered user gets a ready
        // pair, so only the 500 ms delay applies.
        if (!credentials.isRegistered()) {
            credObservable = FirebaseRelay.get()
                    .timeout(
                            5,
                            TimeUnit.SECONDS,
                            Observable.fromCallable(() -> {
                                Log2.logDebug(TAG, "FirebaseFetchedRelay timed out");
                                return false;
                            })
                    ).onErrorReturn(throwable -> false)
                    .map(complete -> Pair.create(complete, null));
        } else {
            credObservable = Observable.just(Pair.create(true, credentials));
        }

        if (fromInstantApp) {
            InstantAppUtils.getInstantAppUri(intentFromOtherApp);
        }

        // Leave the splash screen after at least 500 ms and once the credentials are known
        disposable = Single.just(true)
                .delay(500, TimeUnit.MILLISECONDS)
                .toObservable()
                .zipWith(credObservable, (aBoolean, credentialPair) -> credentialPair)
                .subscribe(credentialPair -> {
                    // A null second element means either no registered credentials or the Firebase
                    // path described above.
                    if (credentialPair.second == null) {
                        Log2.logWarning(TAG, "couldn't get credentials, going to login page");
                        ActivityStarter.start(this, intentFactory.getOnboardingIntent(this));
                        finish();
                        return;
                    }
                    AppPreferences.peekInstance().getCalendarStore().refresh();
                    Log2.logWarning(TAG, "opening intent for existing user");
                    openMainScreen();
                    finish();
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending zip so its handler cannot start an activity after this one is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            Log2.logWarning(TAG, "firebase disosable disposed");
            disposable.dispose();
        }
    }
}
