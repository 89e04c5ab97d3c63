/*
 * Runs a multi-page onboarding popup as a DialogFragment or, through showDialog, a popup that
 * holds one given page. The static entry points look for an existing popup under a shared fragment
 * tag, then create and show the fragment. onCreate builds the PopupCardController that makes the
 * dialog, and initLayout fills a ViewPager that cannot be swiped. In the multi-page flow, page
 * callbacks move the pager while two LoginListeners keep login state in shared flags. Those flags
 * decide whether back presses and the close button work, and which result goes to the options'
 * result listener.
 */
package com.elvavik.library.core.login.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ActionConfig;
import unnamed.ActionResults;
import unnamed.AnalyticsEvents;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.Analytics;
import unnamed.ArtistViewIds;
import unnamed.BaseDialogFragment;
import unnamed.BitApiClient;
import unnamed.ChildFragmentPagerAdapter;
import unnamed.DialogStrings;
import unnamed.ErrorReporter;
import unnamed.EventTracker;
import unnamed.ImageAnimator;
import unnamed.ItemLayouts;
import unnamed.Log2;
import unnamed.LoginListener;
import unnamed.LoginManager;
import unnamed.PopupCardController;
import unnamed.SessionSourceAttribution;
import unnamed.ToastUtils;
import unnamed.VisitorLoginPresenter;

public class LoginPopupDialogFragment extends BaseDialogFragment implements PopupCardController.BackPressListener {

    /**
     * Also the tag the popup is shown under, so showLoginPopup, showDialog and dismissPopup find
     * each other's popup through findFragmentByTag.
     */
    private static final String TAG = "a";

    /**
     * Ids confirmed on the similar-artists page, kept as strings. replaceArtistIds overwrites
     * them, and submitArtistIds parses each with Integer.valueOf, so each must be a decimal
     * integer string.
     */
    private List<String> artistIds = new ArrayList<>();
    /**
     * Created in onCreate with createUserListener. Only onArtistsSelected starts a login with it,
     * and that login is a visitor login.
     */
    private LoginManager loginManager;
    /**
     * True while a login is running or waiting for verification. onBackPressedIntercept consumes
     * every back press while it is set.
     */
    private boolean loginPending;
    /**
     * Set once the visitor login succeeds, so a later artist confirmation submits the ids at once
     * instead of logging in again. A visitor login error clears it, and dispatchSkipEvent counts
     * it as work done by the popup.
     */
    private boolean artistsRequested;
    /**
     * Set only by the update-user login. It blocks back presses and makes dispatchLoginResult send
     * a success instead of a failure.
     */
    private boolean loginSucceeded;
    /**
     * Set before each dismiss that has already sent a result, so onDismiss does not send a second,
     * close result.
     */
    private boolean resultDispatched;

    /**
     * Kept across initLayout calls. When it already exists it is attached again without a
     * setCurrentItem call.
     */
    private LoginPopupPagerAdapter pagerAdapter;
    /**
     * Not stored in the arguments, so a popup the framework recreates has null options. In that
     * case the close button is hidden, the style is POPUP and no result listener is told.
     */
    private ActionConfig.Config options;
    private ViewPager viewPager;
    private View closeButton;

    /**
     * Built in onCreate, which runs before onCreateDialog and initLayout use it.
     */
    private PopupCardController dialogDelegate;

    /**
     * Set by showDialog: the popup then shows this one page instead of the login pages, with the
     * builder's style, cancelability and dismiss listener.
     */
    private BaseChildFragment singlePage;
    private Builder singlePageOptions;

    /**
     * Listens to the visitor login started from the similar-artists page. Unlike
     * updateUserListener, it drives the activity's progress dialog.
     */
    private LoginListener createUserListener = new LoginListener() {
        @Override
        public void onLoginStarted(@NonNull String loginMethod) {
            Log2.logWarning(TAG, "onLoginStarted");
            // Marks the login as running so back presses are consumed. hideCloseButton also makes
            // the dialog non-cancelable.
            loginPending = true;
            baseActivity.showProgressDialog(DialogStrings.loadingProgress);
            hideCloseButton();
        }
        @Override
        public void onLoginError(@NonNull String loginMethod, @Nullable Throwable t, UserLoginRequest request) {
            loginPending = false;
            Log2.logDebug(TAG, "onLoginFailed");
            baseActivity.hideProgressDialog();
            // Clearing this makes the next artist confirmation try the visitor login again.
            // applyCloseButtonState then restores the close button and cancelability from the
            // options.
            artistsRequested = false;
            applyCloseButtonState();
        }
        @Override
        public void onLoginSuccess(@NonNull String loginMethod, boolean isNewUser, boolean isLocationVerified, UserLocation matchedLocation) {
            Log2.logWarning(TAG, "onLoginSucceeded", AppPreferences.peekInstance().getDisplayName(), isLocationVerified);
            // Only artistsRequested is set here. The progress dialog shown in onLoginStarted stays
            // up until submitArtistIds gets its answer.
            artistsRequested = true;
            loginPending = false;
            Log2.logWarning(TAG, ">>> Artist Ids: " + artistIds);
            submitArtistIds();
        }

        @Override
        public void onAccountLinked(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {

        }

        // Handled as a login waiting for verification: loginPending stays true, so back stays
        // blocked and the close button hidden. The toast shows only while the popup is visible.
        @Override
        public void onSignUpStarted(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {
            Log2.logWarning(TAG, "onLoginUnverified", email);
            loginPending = true;
            baseActivity.hideProgressDialog();
            if (isVisible()) {
                ToastUtils.show(baseActivity, DialogStrings.unverifiedLoginMessage);
            }
            hideCloseButton();
        }

        @Override
        public void onLoginRequest(@NonNull String loginMethod, @Nullable UserLoginRequest request) {

        }
    };

    /**
     * Listens to the logins on the find-user and update-user pages. The find-user page reaches it
     * through the adapter's findUserListener.
     */
    private LoginListener updateUserListener = new LoginListener() {
        @Override
        public void onLoginStarted(@NonNull String loginMethod) {
            Log2.logWarning(TAG, "onLoginStarted");
            loginPending = true;
            hideCloseButton();
        }

        @Override
        public void onLoginError(@NonNull String loginMethod, @Nullable Throwable t, UserLoginRequest request) {
            loginPending = false;
            Log2.logDebug(TAG, "onLoginFailed");
            // A failed update-user login leaves loginSucceeded false, so back presses reach the
            // pages again.
            loginSucceeded = false;
            applyCloseButtonState();
        }

        @Override
        public void onLoginSuccess(@NonNull String loginMethod, boolean isNewUser, boolean isLocationVerified, UserLocation matchedLocation) {
            Log2.logWarning(TAG, "onLoginSucceeded", AppPreferences.peekInstance().getFullName(), isLocationVerified);
            // Set before dispatchLoginResult so that it reports a success result.
            loginSucceeded = true;
            loginPending = false;
            dispatchLoginResult(true);
        }

        // The linked-account and sign-up callbacks are both handled as an unverified login: the
        // popup stays open and non-cancelable, and back stays blocked.
        @Override
        public void onAccountLinked(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {
            Log2.logWarning(TAG, "onLoginUnverifiedAndBlocked", email);
            loginPending = true;
            if (isVisible()) {
                ToastUtils.show(baseActivity, DialogStrings.unverifiedLoginMessage);
            }
            hideCloseButton();
        }

        @Override
        public void onSignUpStarted(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {
            Log2.logWarning(TAG, "onLoginUnverified", email);
            loginPending = true;
            if (isVisible()) {
                ToastUtils.show(baseActivity, DialogStrings.unverifiedLoginMessage);
            }
            hideCloseButton();
        }

        @Override
        public void onLoginRequest(@NonNull String loginMethod, @Nullable UserLoginRequest request) {

        }
    };

    /**
     * Callbacks from the popup pages
     */
    private LoginPopupCallbacks popupCallbacks = new LoginPopupCallbacks() {
        // Called by the similar-artists page. Example: with no visitor login yet, it saves the ids
        // and starts a visitor login, and createUserListener.onLoginSuccess then calls
        // submitArtistIds. With artistsRequested already true, it shows progress and submits
        // straight away.
        @Override
        public void onArtistsSelected(@NonNull List<String> artistIds) {
            replaceArtistIds(artistIds);
            Log2.logWarning(TAG, ">>> Artist Ids: " + artistIds);
            if (artistsRequested) {
                baseActivity.showProgressDialog(DialogStrings.loadingProgress);
                submitArtistIds();
            } else {
                // Reuses the stored visitor id when there is one; otherwise the freshly generated
                // id passed as the default is used.
                String visitorId = AppPreferences.peekInstance().getVisitorIdOrDefault(VisitorLoginPresenter.generateVisitorId());
                loginManager.startLoginForRequest(UserLoginRequest.createVisitorLogin(Analytics.getInstance().getDevice(), visitorId), null);
            }
        }

        // Skip on the update-user page. For a registered user the popup closes through
        // dispatchLoginResult, which reports success only if loginSucceeded is set. Anyone else
        // gets a skip result.
        @Override
        public void onLoginRequested() {
            if (Credentials.getCurrent().isRegistered()) {
                dispatchLoginResult(true);
            } else {
                dispatchSkipEvent();
            }
        }

        @Override
        public void showUpdateUserPage() {
            goToUpdatePage();
        }

        // Page indices match LoginPopupPagerAdapter.createFragment: 0 find-user login, 1 similar
        // artists, 2 location intro, 3 location, 4 update-user login.
        @Override
        public void showLoginPage() {
            viewPager.setCurrentItem(0);
        }

        @Override
        public void showLocationPage() {
            viewPager.setCurrentItem(3);
        }

        @Override
        public void showSimilarArtistsPage() {
            viewPager.setCurrentItem(1);
        }
    };

    /**
     * Only the BitBundle goes into the arguments. The options live in a plain field and are lost
     * if the framework recreates the fragment.
     */
    public static LoginPopupDialogFragment newInstance(@NonNull ActionConfig.Config options, @Nullable BitBundle providedBundle) {
        LoginPopupDialogFragment fragment = new LoginPopupDialogFragment();
        Bundle bundle = new Bundle();
        if (providedBundle != null) {
            providedBundle.writeToBundle(bundle);
        }
        fragment.setArguments(bundle);
        // Cancelability comes from the mode, so back and outside taps close the dialog only for
        // cancelable modes.
        fragment.setCancelable(options.getMode().isCancelable());
        fragment.options = options;
        return fragment;
    }

    /**
     * Returns null without showing anything in NEVER_SHOW mode. It also returns null when a popup
     * under TAG already exists and either duplicates are off or its options are equal. Otherwise
     * the existing popup, which may be a one-page popup, is dismissed and a new one is shown.
     */
    public static @Nullable LoginPopupDialogFragment showLoginPopup(@NonNull AppCompatActivity activity, @Nullable BitBundle bundle, boolean allowDuplicates, @NonNull ActionConfig.Config options) {
        if (options.getMode() == ActionConfig.Requirement.NEVER_SHOW) {
            return null;
        }
        LoginPopupDialogFragment existing = (LoginPopupDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (existing != null && (!allowDuplicates || options.equals(existing.options))) {
            // The exception is handed to Log2, not thrown, so the caller just gets null.
            Log2.logThrowable(false, TAG, new IllegalStateException("Login fragment is already visible"));
            return null;
        } else if (existing != null) {
            existing.dismiss();
        }
        LoginPopupDialogFragment fragment = newInstance(options, bundle);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Shows one page (such as the login page) in a popup. Any popup shown through here before is
     * closed first, without its dismiss listener.
     */
    public static LoginPopupDialogFragment showDialog(@NonNull FragmentManager fm, @NonNull BaseChildFragment page, @NonNull Builder builder) {
        // Passing false clears the old popup's dismiss listener first, so replacing a popup never
        // runs it.
        dismissPopup(fm, false);
        LoginPopupDialogFragment fragment = new LoginPopupDialogFragment();
        Bundle args = new Bundle();
        // Marks the instance as one-page so onCreate can tell a recreated one from the multi-page
        // popup.
        args.putBoolean("single_page", true);
        fragment.setArguments(args);
        // The page and builder live only in fields, not in the arguments.
        fragment.singlePage = page;
        fragment.singlePageOptions = builder;
        fragment.setCancelable(builder.cancelable);
        fragment.show(fm, TAG);
        return fragment;
    }

    /**
     * Closes the popup that showDialog or showLoginPopup put up, if any. With notifyListener false
     * the builder's dismiss listener is not told.
     */
    public static void dismissPopup(@NonNull FragmentManager fm, boolean notifyListener) {
        LoginPopupDialogFragment existing = (LoginPopupDialogFragment) fm.findFragmentByTag(TAG);
        if (existing == null) {
            return;
        }
        // The listener is cleared unless the caller asked to notify and the builder opted in with
        // notifyOnDismissPopup. Example: onDismiss(false, r) plus dismissPopup(fm, true) clears r,
        // so the fragment's onDismiss does not run it.
        if (existing.singlePageOptions != null && !(notifyListener && existing.singlePageOptions.notifyOnDismissPopup)) {
            existing.singlePageOptions.dismissListener = null;
        }
        // Allows state loss, so this can be called after the activity has saved its state.
        existing.dismissAllowingStateLoss();
    }

    /**
     * Options of a one-page popup (showDialog).
     */
    public static class Builder {
        /**
         * Defaults: POPUP style, cancelable, and no dismiss listener.
         */
        private PopupCardController.PopupStyle style = PopupCardController.PopupStyle.POPUP;
        private boolean cancelable = true;
        private boolean notifyOnDismissPopup;
        private Runnable dismissListener;

        public Builder style(@NonNull PopupCardController.PopupStyle style) {
            this.style = style;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The listener runs when the user closes the popup; with notifyOnDismissPopup it also runs
         * when dismissPopup closes it with notifyListener true.
         */
        public Builder onDismiss(boolean notifyOnDismissPopup, @Nullable Runnable listener) {
            this.notifyOnDismissPopup = notifyOnDismissPopup;
            this.dismissListener = listener;
            return this;
        }
    }

    /**
     * The controller from onCreate builds the dialog and also receives this fragment as the
     * back-press listener.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogDelegate.createDialog(this, this);
    }

    @LayoutRes
    @Override
    public int getLayoutResId() {
        return ItemLayouts.BITLayoutPopupContainer;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initLayout(@Nullable Bundle savedInstanceState) {
        // Grab the views we need
        final ConstraintLayout container = (ConstraintLayout) requireViewById(ArtistViewIds.bit_popup_container);
        final CardView cardView = (CardView) requireViewById(ArtistViewIds.bit_popup_card_view);
        final Space contentContainer = (Space) requireViewById(ArtistViewIds.bit_popup_content_container);
        viewPager = (ViewPager) requireViewById(ArtistViewIds.bit_view_pager);
        closeButton = requireViewById(ArtistViewIds.bit_popup_close);
        ImageView closeIcon = (ImageView) requireViewById(ArtistViewIds.bit_popup_close_icon);

        // The controller lays out the container, card and content space for its style before any
        // page is attached.
        dialogDelegate.applyLayout(this, container, cardView, contentContainer);
        closeButton.setVisibility(options != null && options.isCloseButtonVisible() ? View.VISIBLE : View.GONE);
        // The click does nothing when the options hide the close button. Otherwise
        // resultDispatched is set before dismiss so onDismiss stays silent, and a close result is
        // sent directly.
        closeButton.setOnClickListener(view -> {
            if (options.isCloseButtonVisible()) {
                resultDispatched = true;
                dismiss();
                if (options.getResultListener() != null) {
                    options.getResultListener().onResult(ActionResults.closeResult(options.getMode()));
                }
            }
        });

        if (singlePage != null) {
            // A one-page popup: no close button (back and outside taps close it when cancelable).
            closeButton.setVisibility(View.GONE);
            // Paging is off in both modes, so pages change only through setCurrentItem.
            viewPager.setPagingEnabled(false);
            viewPager.setAdapter(new SinglePageAdapter(getChildFragmentManager(), singlePage));
            return;
        }
        // Only a newly built adapter is moved to page 1, the similar-artists page. A reused
        // adapter is attached without a setCurrentItem call.
        boolean freshAdapter = false;
        if (pagerAdapter == null) {
            // The adapter gets updateUserListener. The visitor login uses createUserListener
            // through loginManager instead.
            pagerAdapter = new LoginPopupPagerAdapter(getChildFragmentManager(), BitBundle.fromBundle(safeRequireArguments()),
                    popupCallbacks, updateUserListener);
            freshAdapter = true;
        }
        viewPager.setOffscreenPageLimit(0);
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        if (freshAdapter) {
            viewPager.setCurrentItem(1, false);
        }
        ImageAnimator closeIconLegs = new ImageAnimator(closeIcon, this);
        closeIconLegs.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionSourceAttribution sourceAttribution = AppPreferences.peekInstance().getTrackingStore().getTrackingInfo();
        // Any login this LoginManager starts reports to createUserListener.
        loginManager = new LoginManager(baseActivity, sourceAttribution, EventTracker.CREATE_USER, createUserListener);
        // Style order: the one-page builder's style first, then the options' style, then POPUP
        // when neither exists, as after recreation.
        dialogDelegate = new PopupCardController(singlePageOptions != null ? singlePageOptions.style
                : options != null ? options.getStyle() : PopupCardController.PopupStyle.POPUP);
        dialogDelegate.observeLifecycle(this);
        // A one-page popup that the framework recreates has lost its page and builder, which only
        // showDialog sets, so it closes rather than fall back to the login pages and their options.
        if (singlePage == null && safeRequireArguments().getBoolean("single_page")) {
            dismiss();
        }
    }

    /**
     * Runs the one-page dismiss listener unless dismissPopup cleared it, so a user closing by back
     * or an outside tap triggers it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (singlePageOptions != null && singlePageOptions.dismissListener != null) {
            singlePageOptions.dismissListener.run();
        }
        if (!resultDispatched && options != null && options.getResultListener() != null) {
            // This fires only when no result was sent yet, such as a dismiss by back or an
            // outside tap.
            options.getResultListener().onResult(ActionResults.closeResult(options.getMode()));
        }
    }

    /**
     * Consumes back presses while a login is running or has succeeded; otherwise lets the
     * current page handle them, and finishes the activity for a forced barrier.
     */
    @Override
    public boolean onBackPressedIntercept(Dialog dialog) {
        // A one-page popup leaves back handling wholly to its page.
        if (singlePage != null) {
            return singlePage.onBackPressed();
        }
        if (!loginPending && !loginSucceeded) {
            // The current page gets the first chance; after that the pager steps back from page 0
            // to 1 or from 3 to 2.
            if (pagerAdapter != null && viewPager != null && pagerAdapter.handlePagerBack(viewPager)) {
                return true;
            }
            // In forced-barrier mode, back finishes the whole activity and the press is consumed.
            if (options != null && options.getMode() == ActionConfig.Requirement.FORCED_ACTIVITY_BARRIER) {
                baseActivity.finish();
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Inner rather than static because createFragment reads the popup's options for pages 1 to 3.
     */
    public class LoginPopupPagerAdapter extends ChildFragmentPagerAdapter {

        /**
         * Forwards every login event to the update-user listener. On an error it also shows page
         * 0, the find-user page. onLoginRequest throws IllegalStateException if it is ever called.
         */
        private LoginListener findUserListener = new LoginListener() {
            @Override
            public void onLoginStarted(@NonNull String loginMethod) {
                LoginPopupPagerAdapter.this.updateListener.onLoginStarted(loginMethod);
            }
            @Override
            public void onLoginError(@NonNull String loginMethod, @Nullable Throwable t, UserLoginRequest request) {
                LoginPopupPagerAdapter.this.updateListener.onLoginError(loginMethod, t, request);
                LoginPopupPagerAdapter.this.callbacks.showLoginPage();
            }
            @Override
            public void onLoginSuccess(@NonNull String loginMethod, boolean isNewUser, boolean isLocationVerified, UserLocation matchedLocation) {
                LoginPopupPagerAdapter.this.updateListener.onLoginSuccess(loginMethod, isNewUser, isLocationVerified, matchedLocation);
            }

            @Override
            public void onAccountLinked(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {
                LoginPopupPagerAdapter.this.updateListener.onAccountLinked(loginMethod, isNewUser, email);
            }

            @Override
            public void onSignUpStarted(@NonNull String loginMethod, boolean isNewUser, @Nullable String email) {
                LoginPopupPagerAdapter.this.updateListener.onSignUpStarted(loginMethod, isNewUser, email);
            }

            @Override
            public void onLoginRequest(@NonNull String loginMethod, @Nullable UserLoginRequest request) {
                throw new IllegalStateException("This shouldn't be possible");
            }
        };
        private BitBundle bundle;
        private LoginPopupCallbacks callbacks;
        private LoginListener updateListener;

        public LoginPopupPagerAdapter(
                FragmentManager fm,
                BitBundle bundle,
                LoginPopupCallbacks callbacks,
                LoginListener updateListener) {
            super(fm, null);
            this.bundle = bundle;
            this.callbacks = callbacks;
            this.updateListener = updateListener;
        }

        @Override
        public BaseChildFragment createFragment(int index) {
            // Flow between pages: skip on page 0 goes to page 1, and cancel on page 1 goes back to
            // page 0. The location intro goes to page 4, or to page 3 through its secondary
            // button, and page 3 goes to page 4.
            switch (index) {
                case 0: {
                    return LoginPopupLoginFragment.newInstance(bundle, EventTracker.FIND_USER)
                            .withCallbacks(findUserListener)
                            .configureSkip(DialogStrings.skipFindUser, true, v -> callbacks.showSimilarArtistsPage());
                }
                case 1: {
                    return  LoginPopupSimilarArtistsFragment.createFragment(new LoginPopupSimilarArtistsFragment.SimilarArtistsArgs(
                            options.getArtistId(),
                            options.getPageSize(),
                            options.getImageUrl())
                            // The page hands over the tracked artists' ids as numbers.
                            .setOnConfirm(ids -> {
                                // Each id becomes its decimal string; for example, 42 becomes
                                // "42", which submitArtistIds parses back to 42.
                                List<String> selected = new ArrayList<>();
                                for (Object id : (java.util.Collection<?>) ids) {
                                    selected.add(String.valueOf(id));
                                }
                                callbacks.onArtistsSelected(selected);
                            })
                            .setOnCancel(v -> callbacks.showLoginPage()));
                }
                case 2: {
                    return LoginPopupLocationIntroFragment.newInstance(options.getLocation())
                    .setListener(location -> callbacks.showUpdateUserPage())
                    .setSecondaryClickListener(v -> callbacks.showLocationPage());
                }
                case 3: {
                    return LoginPopupLocationFragment.newInstance()
                            .setListener(location -> callbacks.showUpdateUserPage());
                }
                case 4: {
                    return LoginPopupLoginFragment.newInstance(bundle, EventTracker.UPDATE_USER)
                            .withCallbacks(updateListener)
                            .withSkip(DialogStrings.skipUpdateUser, v -> callbacks.onLoginRequested());
                }
            }
            // Only indices 0 to 4 exist, matching getCount. Any other index is reported and gets
            // null.
            ErrorReporter.report("Unsupported index");
            return null;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public void configureFragment(BaseChildFragment fragment, int currentIndex) {
        }

        /**
         * The current page may consume the press. Otherwise page 0 returns to 1 and page 3 to 2,
         * and any other page returns false so onBackPressedIntercept goes on to the barrier check.
         */
        public boolean handlePagerBack(ViewPager pager) {
            BaseChildFragment fragment = getFragmentAt(pager.getCurrentItem());
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
            switch (pager.getCurrentItem()) {
                case 0: {
                    pager.setCurrentItem(1);
                    return true;
                }
                case 3: {
                    pager.setCurrentItem(2);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The pager adapter of a one-page popup.
     */
    private static class SinglePageAdapter extends ChildFragmentPagerAdapter {
        /**
         * The same instance is returned for every index.
         */
        private final BaseChildFragment page;

        SinglePageAdapter(FragmentManager fm, BaseChildFragment page) {
            super(fm, null);
            this.page = page;
        }

        @Override
        public BaseChildFragment createFragment(int index) {
            return page;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public void configureFragment(BaseChildFragment fragment, int currentIndex) {
        }
    }

    private void goToUpdatePage() {
        viewPager.setCurrentItem(4);
    }

    private void replaceArtistIds(List<String> newArtistIds) {
        artistIds.clear();
        artistIds.addAll(newArtistIds);
    }

    /**
     * Sends the saved ids to manageArtists as integers. On success the progress dialog is hidden
     * and the pager moves to page 2; on error the progress dialog is hidden and the pager stays
     * where it is. Both paths leave the close button hidden and the dialog non-cancelable.
     */
    private void submitArtistIds() {
        List<Integer> trackIds = new ArrayList<>();
        for (String artistId : artistIds) {
            // Integer.valueOf throws NumberFormatException for an id that is not a decimal
            // integer.
            trackIds.add(Integer.valueOf(artistId));
        }
        BitApiClient.fromContext(requireContext()).manageArtists(trackIds, null, new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                hideCloseButton();
                baseActivity.hideProgressDialog();
                viewPager.setCurrentItem(2);
            }

            @Override
            public void onError(Call call, ApiError error) {
                hideCloseButton();
                Log2.logWarning(TAG, error);
                baseActivity.hideProgressDialog();
            }
        });
    }

    /**
     * Hiding the close button also blocks dismissal by back and outside taps while a login is
     * under way.
     */
    private void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
        setCancelable(false);
    }

    /**
     * Restores the close button and cancelability only when the options allow the close button.
     * Without options the dialog stays non-cancelable.
     */
    private void applyCloseButtonState() {
        if  (options != null && options.isCloseButtonVisible()) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
            }
            setCancelable(true);
        } else {
            setCancelable(false);
        }
    }

    /**
     * Every caller passes true. Sets resultDispatched before dismiss and sends the onboarding
     * analytics events. It then reports success if the update-user login succeeded and failure
     * otherwise, passing createdNewUser through.
     */
    private void dispatchLoginResult(boolean createdNewUser) {
        resultDispatched = true;
        dismiss();
        clearLoginCaches();
        if (options != null && options.getResultListener() != null) {
            if (loginSucceeded) {
                options.getResultListener().onResult(ActionResults.successResult(options.getMode(), createdNewUser));
            } else {
                options.getResultListener().onResult(ActionResults.failureResult(options.getMode(), createdNewUser));
            }
        }
    }

    private void dispatchSkipEvent() {
        resultDispatched = true;
        dismiss();
        // Example: a visitor login and artist submission took place but the update-user page was
        // skipped. artistsRequested is then true, so the analytics events are sent and the skip
        // result carries true.
        boolean workDoneByPopup = artistsRequested || loginSucceeded;
        if (workDoneByPopup) {
            clearLoginCaches();
        }
        if (options != null && options.getResultListener() != null) {
            options.getResultListener().onResult(ActionResults.skipResult(options.getMode(), workDoneByPopup));
        }
    }

    /**
     * Only tracks two onboarding-complete analytics events through analyticsHelper.
     */
    private void clearLoginCaches() {
        analyticsHelper.track(AnalyticsEvents.OnboardingEvents.liteComplete());
        analyticsHelper.track(AnalyticsEvents.LoginEvents.onboardingComplete());
    }

    /**
     * Callbacks for popup ui states to mediate views and params
     */
    public interface LoginPopupCallbacks {
        /**
         * Implemented by popupCallbacks. The pager pages call it to move between pages and to hand
         * over their results.
         */
        void onArtistsSelected(@NonNull List<String> artistIds);
        void onLoginRequested();
        void showUpdateUserPage();
        void showLoginPage();
        void showLocationPage();
        void showSimilarArtistsPage();
    }
}
