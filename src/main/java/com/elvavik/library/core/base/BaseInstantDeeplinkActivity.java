/*
 * Hosts one screen chosen from a deeplink, together with a bottom navigator, a loading bar and a
 * playback indicator. initLayout creates the Navigator once and then calls checkIntentForDeeplink.
 * That method reads either a notification payload or the intent's data URL and passes it to
 * deeplinkExchange. deeplinkExchange lets subclasses preprocess or intercept the URL; otherwise it
 * runs a user fetch alongside the server exchange and loads the resulting fragment through
 * loadFirstFragment. A failure is logged and then either returns to SplashActivity or shows a
 * retry snackbar. Subscriptions go to the disposables from getDisposablesForOnDestroy or
 * getDisposablesForOnStop.
 */
package com.elvavik.library.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.elvavik.library.core.R;
import com.elvavik.library.core.animation.AnimationFactory;
import com.elvavik.library.core.di.AppComponent;
import com.elvavik.library.core.di.Injector;
import com.elvavik.library.core.login.SplashActivity;
import com.elvavik.library.core.login.v3.LoginRepository;
import com.elvavik.library.core.media.controls.PlaybackIndicator;
import com.elvavik.library.core.media.controls.PlayerManager;
import com.elvavik.library.core.model.DeeplinkExchangeResponse;
import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.routers.Navigator;
import com.elvavik.library.core.routers.NavigatorApi;
import com.elvavik.library.core.util.ActivityHelper;
import com.elvavik.library.core.util.AppUtils;
import com.elvavik.library.core.util.FragmentResult;
import com.elvavik.library.core.util.Logger;
import unnamed.RxSchedulers;
import com.elvavik.library.core.view.MainNavigatorView;
import com.elvavik.library.core.view.SmallLoadingBar;
import com.google.android.material.snackbar.Snackbar;

import deeplink.DeeplinkExchanger;

import io.reactivex.u_2;

import playback.PlaybackIndicatorState;

public abstract class BaseInstantDeeplinkActivity extends BaseFragmentContainerActivity {

    /**
     * Tag under which loadFirstFragment hands the first screen to the Navigator.
     */
    protected static final String FRAGMENT_TAG = "frag_tag";
    private static final String TAG = "BaseInstantDeeplinkActivity";

    /**
     * Created once in initLayout and null until then, which is why onBackPressed checks it.
     */
    protected Navigator mNavigator;
    /**
     * Set by loadFirstFragment and by the Navigator's callback. It is passed to the Navigator
     * constructor when that is built.
     */
    private BaseScreenFragment mFragment;
    private PlaybackIndicator mPlaybackIndicator;
    /**
     * Kept so that a new exchange or a new error can act on the previous snackbar before it is
     * replaced.
     */
    private Snackbar mSnackbar;
    protected MainNavigatorView mNavigatorView;

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deeplink;
    }

    public NavigatorApi getNavigator() {
        return mNavigator;
    }

    /**
     * deeplink is null when the intent carries no data. payload is non-null only on the
     * notification path.
     */
    protected void deeplinkExchange(String deeplink, NotificationPayload payload) {
        if (mSnackbar != null) {
            mSnackbar.w();
        }
        DeeplinkExchanger deeplinkAggregator = new DeeplinkExchanger(this);
        Logger.debug(TAG, "handling deeplink for url", deeplink);
        String finalDeeplink = preprocessApplinkUrl(deeplink);
        // With the default preprocessApplinkUrl, this branch is taken only when the incoming URL
        // is null.
        if (finalDeeplink == null) {
            BaseScreenFragment fragment = onNullDeeplinkUrlLoadFragment();
            if (fragment != null) {
                loadFirstFragment(fragment);
            }
        } else {
            Logger.log("deeplink:", finalDeeplink);
            final u_2<?> userObservable;
            // A logged-in user is fetched through LoginRepository. Otherwise a source that yields
            // true is used, so later steps get an upstream value either way.
            if (Credentials.getInstance().isLoggedIn()) {
                AppComponent component = Injector.getComponent(this);
                userObservable = LoginRepository.fetchUser(component.getLoginApi(), component.getCredentialsStore())
                        .J(RxSchedulers.io());
            } else {
                userObservable = u_2.w(() -> true)
                        .J(RxSchedulers.io());
            }
            io.reactivex.z_2<Object, FragmentResult<BaseScreenFragment>> deeplinkInterceptor = interceptDeeplink(finalDeeplink);
            u_2<FragmentResult<BaseScreenFragment>> fragmentObservable;
            // For an intercepted URL, deeplinkAggregator.exchange is never called; the interceptor
            // alone produces the fragment result.
            if (deeplinkInterceptor != null) {
                fragmentObservable = userObservable.e(deeplinkInterceptor);
            } else {
                // The combining lambda drops the user value and keeps only the exchange response.
                fragmentObservable = u_2.Q(userObservable, deeplinkAggregator.exchange(finalDeeplink, false), (v, response) -> response)
                .e(RxSchedulers.mainThread())
                .t(deeplinkResponse -> {
                    // The subclass may return null. The subscriber below loads a fragment only
                    // when the result is present.
                    BaseScreenFragment fragment = onDeeplinkSuccessLoadFragment(finalDeeplink, deeplinkResponse);
                    FragmentResult<BaseScreenFragment> result = FragmentResult.of(fragment);
                    return u_2.y(result);
                });
            }
            getDisposablesForOnDestroy().b(fragmentObservable
                    .H(fragmentResult -> {
                        if (fragmentResult.isPresent()) {
                            loadFirstFragment(fragmentResult.get());
                        }
                    }, throwable -> {
                        Logger.error(TAG, throwable);
                        // When offline with a notification payload, the activity restarts
                        // SplashActivity with the payload and finishes. When offline without a
                        // payload, the failure is only logged.
                        if (!AppUtils.isConnected(this)) {
                            Intent intent = new Intent(this, SplashActivity.class);
                            if (payload != null) {
                                intent.putExtra("from_notification", true);
                                intent.putExtra("notification_payload", payload);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // The retry reruns deeplinkExchange with the original raw URL and
                            // payload, so preprocessing and interception run again.
                            buildSnackBar()
                                    .setAction(R.string.retry, view -> deeplinkExchange(deeplink, payload))
                                    .S();
                        }
                    }));
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // Connectivity is read once here. The indicator's click handler uses this value, not the
        // connection state at click time.
        boolean connected = AppUtils.isConnected(getContext());
        FrameLayout fragmentContainer = findViewById(R.id.am_container);
        mNavigatorView = findViewById(R.id.ad_bottom_navigation);
        mNavigatorView.setNavItemClickListener(this::onNavigatorItemSelected);
        SmallLoadingBar loadingBar = findViewById(R.id.ad_small_loading_bar);
        getDisposablesForOnDestroy().b(loadingBar.observeLoading());

        // The Navigator is built and the intent checked only while mNavigator is still null.
        // loadFirstFragment depends on mNavigator existing.
        if (mNavigator == null) {
            // The callback keeps mFragment in step with whatever the Navigator shows.
            mNavigator = new Navigator(mFragment, fragmentContainer, getSupportFragmentManager(), fragment -> this.mFragment = fragment);
            checkIntentForDeeplink();
        }

        mPlaybackIndicator = findViewById(R.id.ad_playback_indicator);
        // A tap while playing or loading pauses playback. A tap while paused launches the selected
        // item when the layout-time check found a connection, and resumes playback otherwise.
        mPlaybackIndicator.setOnClickListener(v -> {
            switch (mPlaybackIndicator.getViewState()) {
                case PLAYING:
                case LOADING:
                    PlayerManager.getInstance().getMediaPlayer().pause();
                    break;
                case PAUSED:
                    if (connected) {
                        AppUtils.launchSelection(BaseInstantDeeplinkActivity.this, mNavigator.getSelectedItem());
                    } else {
                        PlayerManager.getInstance().getMediaPlayer().resume();
                    }
                    break;
            }
        });
        getDisposablesForOnDestroy().b(PlaybackIndicatorState.getInstance().observeState()
                .i0(
                        state -> mPlaybackIndicator.getShowHideViewBehavior().setState(state)
                )
        );
    }

    @Override
    public void onBackPressed() {
        // The Navigator gets the back press first. The default behaviour runs when the Navigator
        // is null or does not handle it.
        if (mNavigator == null || !mNavigator.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This subscription goes to the stop disposables, so it is made again on each start once
        // the indicator exists.
        if (mPlaybackIndicator != null) {
            PlayerManager mediaPlayer = PlayerManager.getInstance();
            getDisposablesForOnStop().b(mPlaybackIndicator.observeState(mediaPlayer));
        }
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        // ActivityHelper is set up only when a connection exists at this point.
        if (AppUtils.isConnected(this)) {
            ActivityHelper.setup(this, null);
        }
    }

    @Override
    protected boolean doesntNeedCredentials() {
        return true;
    }

    /**
     * This relies on mNavigator, which initLayout creates before any deeplink is handled.
     */
    protected void loadFirstFragment(BaseScreenFragment fragment) {
        Logger.debug(TAG, "loading the first fragment", fragment);
        mFragment = fragment;
        mNavigator.navigateTo(AnimationFactory.getInstance().create(false, null), mFragment, 0, FRAGMENT_TAG, false);
    }
    protected String preprocessApplinkUrl(String applinkUrl) {
        return applinkUrl;
    }

    protected abstract BaseScreenFragment onNullDeeplinkUrlLoadFragment();

    /**
     * Returning null means no interception, so deeplinkExchange uses the server exchange.
     */
    protected io.reactivex.z_2<Object, FragmentResult<BaseScreenFragment>> interceptDeeplink(String deeplinkUrl) {
        return null;
    }

    protected abstract BaseScreenFragment onDeeplinkSuccessLoadFragment(String deeplinkUrl, DeeplinkExchangeResponse deeplinkResponse);

    protected abstract boolean onNavigatorItemSelected(int currentIndex);

    private void checkIntentForDeeplink() {
        if (getIntent().getBooleanExtra("from_notification", false)) {
            NotificationPayload payload = getIntent().getParcelableExtra("notification_payload");
            if(payload.getPromotionUrl() == null ||
                    (!payload.getPromotionUrl().contains("elvavik.com") && !payload.getPromotionUrl().contains("bitcon://"))) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("from_notification", true);
                intent.putExtra("notification_payload", payload);
                startActivity(intent);
                finish();
            } else {
                deeplinkExchange(payload.getPromotionUrl(), payload);
            }
        } else {
            // The intent's data string is used, or null when the intent has no data, together with
            // a null payload.
            String deeplink = getIntent().getData() != null ? getIntent().getDataString() : null;
            deeplinkExchange(deeplink, null);
        }
    }

    /**
     * The previous snackbar is handled before the new one is built. The new one has no timeout and
     * is anchored to the navigator view.
     */
    private Snackbar buildSnackBar() {
        if (mSnackbar != null) {
            mSnackbar.w();
        }
        return mSnackbar = Snackbar.make(mNavigatorView, R.string.error_network, Snackbar.LENGTH_INDEFINITE);
    }
}
