/*
 * Finds the user's location during install, saves it to the server and then moves on to music
 * source selection. Once location permission is available, it connects a Google API client and
 * reverse geocodes the last known location on a background task. The user can also type an
 * address, which is forward geocoded. Both tasks end in applyAddress. That method keeps the
 * progress indicator up for at least three seconds from first layout, fills the field with the
 * formatted address, sends its coordinates through ApiClient.updateLocation and opens
 * InstallFlowSourcesActivity on success. Geocoding, permission and connection failures hide the
 * progress bar and show a caption instead.
 */
package com.elvavik;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.s;
import com.elvavik.api.ApiClient;
import com.elvavik.base.BaseActivity2;
import com.elvavik.api.ResponseListener;
import com.elvavik.object.Me;
import com.elvavik.util.Logger;
import com.elvavik.util.DateUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

public class InstallFlowLocationActivity extends BaseActivity2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private EditText searchField;
    private GoogleApiClient apiClient;
    private TextView captionView;
    private ProgressBar progressBar;
    /**
     * Time of the progress bar's first layout pass; applyAddress measures its minimum display time
     * from here. It stays 0 until that layout happens, in which case the delay works out to zero.
     */
    private long startTime;
    /**
     * The address and its formatted text are written only in applyAddress, once a geocode returns
     * a non-null result.
     */
    private Address address;
    private String addressText;

    @Override
    protected String getScreenName() {
        return "Set Location Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_location;
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {
        // The client is only built here. It is connected later, from requestLocationPermission or
        // from the permission callback.
        buildApiClient();
    }

    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The last known location goes straight to ReverseGeocodeTask. If none is available, the
        // exception handling inside the task turns that into a null address.
        Location l = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        new ReverseGeocodeTask().execute(new Location[]{l});
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        progressBar.setVisibility(View.GONE);
        captionView.setText(R.string.location_not_automatically_found);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchField = (EditText) findViewById(R.id.aifl_edit_text);
        captionView = (TextView) findViewById(R.id.aifl_below_edit_text_caption);
        progressBar = (ProgressBar) findViewById(R.id.aifl_progress);
        progressBar.setFocusable(true);
        // Giving the focusable progress bar focus means the search field does not start out
        // focused.
        progressBar.requestFocus();
        progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs only on the first layout pass, because the listener removes itself. It
                // is also when the three-second minimum in applyAddress starts counting.
                startTime = System.currentTimeMillis();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                // The bar becomes a square whose side equals the search field's height, inset on
                // all sides by the padding dimension.
                params.height = searchField.getHeight();
                params.width = searchField.getHeight();
                progressBar.setLayoutParams(params);
                int px = (int) getResources().getDimension(R.dimen.progress_inset_edit_text_padding);
                progressBar.setPadding(px, px, px, px);
                progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        captionView.setText(R.string.looking_for_location);
        // Permission is requested only after the views are looked up, because the denial and
        // failure paths write to progressBar and captionView.
        requestLocationPermission();
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // && binds tighter than ||, so IME_ACTION_DONE alone triggers a search. IME_NULL,
                // as sent by a hardware Enter key, also needs a non-null key event whose action is
                // ACTION_DOWN, so the matching key-up does not search a second time.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL && keyEvent != null &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    analytics.trackEvent("OK");
                    return searchAddress(searchField.getText().toString());
                }
                return false;
            }
        });
    }

    private void requestLocationPermission() {
        // Before API 23 the permission is granted at install, so the client connects directly.
        // From API 23 on, a missing grant triggers a runtime request with code 33, which is
        // answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.c.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 33);
            } else {
                apiClient.connect();
            }
        } else {
            apiClient.connect();
        }
    }

    private boolean searchAddress(String addressString) {
        progressBar.setVisibility(View.VISIBLE);
        captionView.setText(R.string.looking_for_location);
        new GeocodeTask().execute(new String[]{addressString});
        // Returning true tells the editor the action was handled.
        return true;
    }

    /**
     * Both geocode tasks end here; a null address means nothing was found.
     */
    private void applyAddress(final Address address) {
        final Handler handler = new Handler();
        // Keep the progress indicator visible for at least three seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (address != null) {
                    InstallFlowLocationActivity.this.address = address;
                    // The field and caption are updated before the server call, so the found
                    // address stays visible even if saving it fails.
                    addressText = DateUtils.formatAddress(InstallFlowLocationActivity.this.address);
                    progressBar.requestFocus();
                    captionView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    searchField.setText(addressText);
                    ApiClient c = new ApiClient(InstallFlowLocationActivity.this);
                    // On success, goToSources runs 300 ms later on the same handler. On error only
                    // the caption changes and the keyboard is hidden, so the user stays here with
                    // the field still able to start another search.
                    c.updateLocation(new LatLng(InstallFlowLocationActivity.this.address.getLatitude(), InstallFlowLocationActivity.this.address.getLongitude()), new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            onMeLoaded((Me) response);
                        }

                        public void onMeLoaded(Me response) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goToSources();
                                    Logger.log((Object) "ready to move on!");
                                }
                            }, 300);
                        }

                        @Override
                        public void onErrorResponse(s error) {
                            captionView.setText(R.string.unfortunately_location_could_not_be_updated);
                            hideKeyboard(searchField);
                        }
                    });
                } else {
                    showLocationNotFound();
                }
            }
        }, Math.max(0, 3000 - (System.currentTimeMillis() - startTime)));
    }

    private void showLocationNotFound() {
        progressBar.setVisibility(View.GONE);
        captionView.setText(R.string.location_not_automatically_found);
    }

    private void goToSources() {
        // This screen is not finished, so it stays on the back stack behind the sources screen.
        startActivity(new Intent(this, InstallFlowSourcesActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 33 is handled. A grant connects the client, which leads to
            // onConnected; a denial or cancellation shows the not-found caption.
            case 33: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    apiClient.connect();
                } else {
                    showLocationNotFound();
                }
            }
        }
    }

    /**
     * Forward geocodes the typed text off the main thread. Because AsyncTask is used raw,
     * parameters arrive as Object. The cast to String[] holds only because searchAddress passes a
     * String[] as the whole varargs array.
     */
    private class GeocodeTask extends AsyncTask {

        @Override
        protected Address doInBackground(Object... locationName) {
            return geocode((String[]) locationName);
        }

        @Override
        protected void onPreExecute() {
            hideKeyboard(searchField);
        }

        @Override
        protected void onPostExecute(Object address) {
            showResult((Address) address);
        }

        protected Address geocode(String... locationName) {

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                // At most one match is requested. An empty list makes get(0) throw, and like any
                // geocoder error this is logged and returned as null.
                return geocoder.getFromLocationName(locationName[0], 1).get(0);
            } catch (Exception e) {
                Logger.log(e);
                return null;
            }
        }

        protected void showResult(Address address) {
            applyAddress(address);
        }
    }

    /**
     * Works like GeocodeTask but starts from coordinates, and onConnected passes a Location[] so
     * the cast holds. It has no onPreExecute, so the keyboard is left as it is.
     */
    private class ReverseGeocodeTask extends AsyncTask {

        @Override
        protected Address doInBackground(Object... location) {
            return reverseGeocode((Location[]) location);
        }

        @Override
        protected void onPostExecute(Object address) {
            showResult((Address) address);
        }

        protected Address reverseGeocode(Location... location) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                // A null location or an empty result list throws inside the try and yields null,
                // which applyAddress then shows as location not found.
                return geocoder.getFromLocation(location[0].getLatitude(), location[0].getLongitude(), 1).get(0);
            } catch (Exception e) {
                Logger.log(e);
                return null;
            }
        }

        protected void showResult(Address address) {
            applyAddress(address);
        }
    }
}
