/*
 * Lets the user pick a location during login. Typed text is fed into a CitySearch, and its result
 * stream fills a LocationSearchAdapter list. Tapping a result, or the current-location row, sends
 * a UserLocation to the server through BitApiClient.updateLocation and passes the location from
 * the returned user to the listener. While the query and the results are both empty, two images
 * scroll sideways in an endless loop; they are hidden once there is text or a result. The search
 * subscription is disposed with the view, while the save requests are disposed with the fragment.
 */
package com.elvavik.library.core.login.popup;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.core.model.SearchLocationFilter;
import com.elvavik.library.core.model.v3.me.UserLocation;

import unnamed.AnalyticsEvents;
import unnamed.ArtistViewIds;
import unnamed.BitApiClient;
import unnamed.CitySearch;
import unnamed.DeviceLocationHelper;
import unnamed.DialogStrings;
import unnamed.ItemLayouts;
import unnamed.LocationSearchAdapter;
import unnamed.Log2;
import unnamed.MainThreadScheduler;
import unnamed.OnLocationSelectedListener;
import unnamed.RxSchedulers;
import unnamed.ToastUtils;
import io.reactivex.rxjava3.disposables.Disposable;

public class LoginPopupLocationFragment extends BasePageFragment {

    private static final String TAG = LoginPopupLocationFragment.class.getSimpleName();

    public static LoginPopupLocationFragment newInstance() {
        return new LoginPopupLocationFragment();
    }

    @Override
    public int getLayoutResId() {
        return ItemLayouts.page_login_location;
    }

    @Override
    public String getScreenName() {
        return "Onboarding Lite - Location Screen";
    }

    private EditText searchInput;
    private RecyclerView resultsList;
    private ImageView firstImage;
    private ImageView secondImage;
    private CitySearch citySearch;
    private LocationSearchAdapter adapter;
    private OnLocationSelectedListener listener;

    /**
     * Created lazily by startScrollAnimation. stopScrollAnimation pauses it rather than cancelling
     * it so it can resume where it stopped. onDestroyView cancels it and sets it to null, so a
     * later view build creates a fresh one.
     */
    private ValueAnimator scrollAnimator;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Relies on adapter and citySearch already having been created in prepareFragment.
        // setupSearch subscribes to results that call adapter.setItems and the start/stop
        // animation methods.
        searchInput = requireViewById(ArtistViewIds.login_location_search_input);
        resultsList = requireViewById(ArtistViewIds.login_location_results);
        firstImage = requireViewById(ArtistViewIds.login_location_first_image);
        secondImage = requireViewById(ArtistViewIds.login_location_second_image);

        startScrollAnimation();
        setupSearch();

        resultsList.setLayoutManager(new LinearLayoutManager(mActivity));
        resultsList.setAdapter(adapter);
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        citySearch = new CitySearch();

        adapter = new LocationSearchAdapter(mActivity);
        adapter.setListener(new LocationSearchAdapter.Listener() {
            @Override
            public void onLocationClicked(SearchLocationFilter location) {
                // Turns the tapped search filter into a UserLocation and saves it straight away.
                saveLocation(UserLocation.from(location));
            }

            @Override
            public void onCurrentLocationClicked() {
                requestDeviceLocation();
            }

            @Override
            public void onLocationRemoved(SearchLocationFilter location) {
                // Removing an item only changes the adapter's list; nothing is sent to the server.
                adapter.removeItem(location);
            }
        });
    }

    private void startScrollAnimation() {
        firstImage.setVisibility(View.VISIBLE);
        secondImage.setVisibility(View.VISIBLE);

        if (scrollAnimator == null) {
            // The value runs from 0 to 1 over 25 seconds, at a constant rate, forever. Both images
            // move left by value times the drawable's intrinsic width, and the second one trails a
            // full width behind. For example, with a width of 1000 and a value of 0.25, the first
            // image sits at -250 and the second at 750. At value 1 the first is at -1000 and the
            // second at 0. The repeat back to 0 then shows the same picture, so the loop has no
            // visible jump.
            scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
            scrollAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.setDuration(25000);
            scrollAnimator.addUpdateListener((animation) -> {
                int imageWidth = firstImage.getDrawable().getIntrinsicWidth();
                float value = (Float) animation.getAnimatedValue();
                float pixels = value * imageWidth;
                firstImage.setTranslationX(-pixels);
                secondImage.setTranslationX(-(pixels - imageWidth));
            });
        }

        if (scrollAnimator != null) {
            // A paused animator is resumed so it keeps its position, and one that has never
            // started is started. A running one is left alone, so repeated calls do nothing.
            if (scrollAnimator.isPaused()) {
                scrollAnimator.resume();
            } else if (!scrollAnimator.isStarted()) {
                scrollAnimator.start();
            }
        }
    }

    private void stopScrollAnimation() {
        // Only a running animator is paused, which keeps resume in startScrollAnimation working.
        // scrollAnimator is non-null here because initLayout calls startScrollAnimation before
        // setupSearch.
        if (scrollAnimator.isRunning()) {
            scrollAnimator.pause();
        }

        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops update callbacks that would otherwise keep moving images belonging to
        // the destroyed view.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    private void setupSearch() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including one made by setText in saveLocation, is forwarded
                // to CitySearch as the new query.
                citySearch.onQueryChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each emitted list replaces the adapter's items. The scrolling images come back only when
        // the list is empty and the input is empty too. A query that matches nothing gives an
        // empty list with non-empty text, so the images stay hidden. The subscription touches view
        // fields, which is why it goes into the onDestroyView set.
        Disposable disposable = citySearch
                .getResults()
                .subscribe((locations) -> {
                    adapter.setItems(locations);
                    if(locations.isEmpty() && searchInput.getText().length() == 0){
                        startScrollAnimation();
                    } else {
                        stopScrollAnimation();
                    }
                }, (error) -> Log2.reportErrorIf(false, TAG, error));

        getDisposablesForOnDestroyView().add(disposable);
    }

    /**
     * The helper's callback records the permission result and shows the progress dialog only when
     * permission was granted. flatMap then saves the address-based location, doing the network
     * work on IO and delivering on the main thread. doFinally hides the dialog on success, error
     * or disposal. Any failure along the chain shows the location_update_error toast.
     */
    private void requestDeviceLocation() {
        Disposable disposable = DeviceLocationHelper.requestLocation(mActivity, true, (result) -> {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.LocationPermissionEvents.locationPermissionToggle(result.isGranted()));
            if (result.isGranted())
                mActivity.showProgressDialog(DialogStrings.fetching_location);
        }).flatMap((result) -> BitApiClient
                .fromContext(mActivity)
                .updateLocation(UserLocation.fromAddress(result.getAddress()))
                .compose(RxSchedulers.applyIo())
                .compose(MainThreadScheduler.observeOnMain()))
                .doFinally(() -> mActivity.hideProgressDialog())
                .subscribe(
                        (newUser) -> {
                            mActivity.hideKeyboard(searchInput);
                            if (listener != null)
                                listener.onLocationSelected(newUser.getLocation());
                        },
                        (error) -> ToastUtils.show(requireContext(), DialogStrings.location_update_error)
                );

        getDisposablesForOnDestroy().add(disposable);
    }

    private void saveLocation(UserLocation location) {
        mActivity.hideKeyboard(searchInput);

        // Fills the input with the chosen name only when it is empty, so text the user typed is
        // never overwritten.
        if (TextUtils.isEmpty(searchInput.getText()))
            searchInput.setText(location.getFormattedName());

        // The progress dialog appears in doOnSubscribe, so it shows only once the request is
        // actually subscribed. doFinally hides it again whatever the outcome.
        Disposable disposable = BitApiClient
                .fromContext(mActivity)
                .updateLocation(location)
                .doOnSubscribe((s) -> mActivity.showProgressDialog(DialogStrings.saving_location))
                .compose(RxSchedulers.applyIo())
                .compose(MainThreadScheduler.observeOnMain())
                .doFinally(() -> mActivity.hideProgressDialog())
                .subscribe(
                        (newUser) -> {
                            mActivity.hideKeyboard(searchInput);
                            if (listener != null)
                                listener.onLocationSelected(newUser.getLocation());
                        },
                        (error) -> ToastUtils.show(requireContext(), DialogStrings.location_update_error)
                );
        getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Returns this so it can be chained after newInstance. With no listener set, a successful save
     * still reaches the server, but nobody is told about it.
     */
    public LoginPopupLocationFragment setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
        return this;
    }
}
