/*
 * First location step of the login flow. newInstance stores an optional approximate location in
 * the arguments, prepareFragment reads it back, and initLayout uses it to choose between two
 * button sets. With a suggestion, the user can accept it, which saves it to the server, or decline
 * it. Without one, the user can share the device location or choose manual entry. Declining and
 * manual entry both go to the host's secondary click listener. A successful save passes the
 * server's location to the selection listener.
 */
package com.elvavik.library.core.login.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserProfile;

import unnamed.AnalyticsEvents;
import unnamed.ArtistViewIds;
import unnamed.BitApiClient;
import unnamed.DeviceLocationHelper;
import unnamed.DialogStrings;
import unnamed.ItemLayouts;
import unnamed.MainThreadScheduler;
import unnamed.OnLocationSelectedListener;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

public class LoginPopupLocationIntroFragment extends BasePageFragment {

    /**
     * approximateLocation may be null; that leads to the device-location and manual-entry layout.
     */
    public static LoginPopupLocationIntroFragment newInstance(UserLocation approximateLocation) {
        Bundle args = new Bundle();
        args.putParcelable("location", approximateLocation);

        LoginPopupLocationIntroFragment fragment = new LoginPopupLocationIntroFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return ItemLayouts.page_login_location_intro;
    }

    @Override
    public String getScreenName() {
        return "Onboarding Lite - Location Screen";
    }

    /**
     * Set only from the arguments in prepareFragment.
     */
    private UserLocation location;
    /**
     * Must be set before the user can tap skip, because both skip handlers call it without a null
     * check.
     */
    private View.OnClickListener secondaryClickListener;
    private OnLocationSelectedListener listener;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        TextView title = requireViewById(ArtistViewIds.location_intro_title_text);
        Button skipButton = requireViewById(ArtistViewIds.location_intro_skip_button);
        Button addButton = requireViewById(ArtistViewIds.location_intro_add_button);

        // A suggestion counts only if its formatted name is non-null. A location whose name is
        // null gets the same layout as no location at all.
        String locationFormattedString = location != null ? location.getFormattedName() : null;

        if (locationFormattedString != null) {
            title.setText(getString(DialogStrings.location_suggestion_format, locationFormattedString));
            addButton.setText(DialogStrings.accept_suggested_location);
            addButton.setOnClickListener((v) -> {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.acceptSuggestion());
                saveCurrentLocation();
            });

            skipButton.setText(DialogStrings.decline_suggested_location);
            skipButton.setOnClickListener((v) -> {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.declineSuggestion());
                // Declining and manual entry reach the same secondary listener; only the analytics
                // event tells them apart.
                secondaryClickListener.onClick(v);
            });
        } else {
            title.setText(DialogStrings.location_intro_title);
            addButton.setText(DialogStrings.use_current_location);
            addButton.setOnClickListener((v) -> {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.useCurrentLocation());
                requestDeviceLocation();
            });

            skipButton.setText(DialogStrings.enter_location_manually);
            skipButton.setOnClickListener((v) -> {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.enterLocationManually());
                secondaryClickListener.onClick(v);
            });
        }
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        location = safeRequireArguments().getParcelable("location");
    }

    /**
     * The dialog is shown before subscribing and hidden in doFinally on success or error. Failures
     * here show location_save_error, whereas the device path shows location_update_error.
     */
    private void saveCurrentLocation() {
        mActivity.showProgressDialog(DialogStrings.saving_location);

        Disposable disposable = saveLocation(location)
                .doFinally(() -> mActivity.hideProgressDialog())
                .subscribe(
                        (newUser) -> {
                            if (listener != null)
                                listener.onLocationSelected(newUser.getLocation());
                        },
                        (error) -> ToastUtils.show(mActivity, DialogStrings.location_save_error)
                );

        getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Nothing runs until this is subscribed. Network work happens on IO and results arrive on the
     * main thread, so subscribers can touch views and the activity.
     */
    private Single<UserProfile> saveLocation(UserLocation location) {
        return BitApiClient
                .fromContext(requireContext())
                .updateLocation(location)
                .compose(RxSchedulers.applyIo())
                .compose(MainThreadScheduler.observeOnMain());
    }

    /**
     * The progress dialog is shown only if permission was granted, from inside the helper's
     * callback. doFinally hides it in every case, and the resolved address is saved through
     * saveLocation.
     */
    private void requestDeviceLocation() {
        Disposable disposable = DeviceLocationHelper.requestLocation(mActivity, true, (result) -> {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.locationPermissionToggle(result.isGranted()));
            if (result.isGranted())
                mActivity.showProgressDialog(DialogStrings.fetching_location);
        }).flatMap((result) -> saveLocation(UserLocation.fromAddress(result.getAddress()))).doFinally(() -> mActivity.hideProgressDialog()).subscribe((profile) -> {
            if (listener != null)
                listener.onLocationSelected(profile.getLocation());
        }, (error) -> ToastUtils.show(requireContext(), DialogStrings.location_update_error));

        getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Returns this for chaining; see the rule on the field about setting it before skip can be
     * tapped.
     */
    public LoginPopupLocationIntroFragment setSecondaryClickListener(View.OnClickListener clickListener) {
        this.secondaryClickListener = clickListener;
        return this;
    }

    public LoginPopupLocationIntroFragment setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
        return this;
    }
}
